/*
 * Opens the device camera once per manager and configures it through CameraConfigManager, which
 * reads the hardware parameters on the first successful open and then applies the desired
 * settings. If the camera rejects those settings, the parameters saved just before are restored
 * and the settings are applied again with true, which the log describes as minimal safe mode. A
 * failure there is only logged, so the camera stays open but unconfigured. Callers get the camera
 * and its resolution back through the getters.
 */
package com.zalritix.education.educationlib.zbar;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.Log;

import java.io.IOException;

/**
 * Wraps the Camera service object together with its configuration.
 */
public final class CameraManager {

    private static final String TAG = CameraManager.class.getSimpleName();

    private final CameraConfigManager configManager;
    private Camera camera;
    /**
     * Ensures initFromCameraParameters runs only once, even if open is called again on an already
     * open camera.
     */
    private boolean previewInitialized;
    Context context;

    public CameraManager(Context context) {
        this.configManager = new CameraConfigManager(context);
        this.context = context;
    }

    /**
     * Opens the camera driver and initializes the hardware parameters.
     */
    public synchronized void open() throws IOException {
        Camera theCamera = camera;
        if (theCamera == null) {
            // Camera.open() returns null on devices without a back-facing camera. In that case the
            // method returns early, camera stays null and no configuration happens.
            theCamera = Camera.open();
            if (theCamera == null) {
                return;
            }
            camera = theCamera;
        }

        if (!previewInitialized) {
            previewInitialized = true;
            configManager.initFromCameraParameters(theCamera);
        }

        Camera.Parameters parameters = theCamera.getParameters();
        // The snapshot is taken before the desired parameters are applied, so a rejected change
        // can be rolled back to this exact state.
        String parametersFlattened = parameters == null ? null : parameters.flatten(); // Save these, temporarily
        try {
            configManager.setDesiredCameraParameters(theCamera, false);
        } catch (RuntimeException re) {
            // Reset:
            Log.w(TAG, "Camera rejected parameters. Setting only minimal safe-mode parameters");
            Log.i(TAG, "Resetting to saved camera params: " + parametersFlattened);
            // Rollback needs the snapshot. If getParameters gave null, the exception is only
            // logged and the retry is skipped.
            if (parametersFlattened != null) {
                parameters = theCamera.getParameters();
                parameters.unflatten(parametersFlattened);
                try {
                    theCamera.setParameters(parameters);
                    configManager.setDesiredCameraParameters(theCamera, true);
                } catch (RuntimeException re2) {
                    // Well, darn. Give up
                    Log.w(TAG, "Camera rejected even safe-mode parameters! No configuration");
                }
            }
        }
    }

    public Camera getCamera() {
        return camera;
    }

    public Point getCameraResolution() {
        return configManager.getCameraResolution();
    }
}
