/*
 * Configures the scanning camera in two steps that must run in order. initFromCameraParameters
 * picks a preview size and stores it in cameraResolution; setDesiredCameraParameters then applies
 * it and replaces it with the size the camera accepted. getCameraResolution returns that shared
 * point, which is null before the first step.
 */
package com.zalritix.education.educationlib.zbar;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.util.List;

/**
 * Chooses the preview size and focus mode of the camera and remembers the preview size the
 * frames have.
 */
final class CameraConfigManager {

    private static final String TAG = CameraConfigManager.class.getSimpleName();

    private final Context context;
    private Point cameraResolution;

    CameraConfigManager(Context context) {
        this.context = context;
    }

    /**
     * Picks the supported preview size whose shape is closest to the screen's, the largest of
     * those. Frames arrive landscape, so the screen is measured landscape too.
     */
    void initFromCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point screen = new Point();
        display.getSize(screen);
        // Long side over short side, so portrait and landscape give the same ratio; for example,
        // 1080x1920 gives 1.78.
        float screenRatio = (float) Math.max(screen.x, screen.y) / Math.min(screen.x, screen.y);

        // Starts from the current preview size, which is kept if the camera lists no supported
        // sizes.
        Camera.Size best = parameters.getPreviewSize();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            float bestDiff = Float.MAX_VALUE;
            for (Camera.Size size : sizes) {
                // For example, on that screen 1280x720 gives an absolute difference of 0, which
                // beats 640x480 at |1.33 - 1.78| = 0.44.
                float diff = Math.abs((float) size.width / size.height - screenRatio);
                // On an equal difference the larger area wins, so 1920x1080 replaces 1280x720 when
                // both match the screen exactly.
                if (diff < bestDiff || (diff == bestDiff && size.width * size.height > best.width * best.height)) {
                    bestDiff = diff;
                    best = size;
                }
            }
        }
        cameraResolution = new Point(best.width, best.height);
        Log.i(TAG, "Screen " + screen + ", camera resolution " + cameraResolution);
    }

    /**
     * Sets the chosen preview size; outside safe mode also the auto focus the capture screen
     * drives. Afterwards the size the camera really took is read back, as the frames have it.
     */
    void setDesiredCameraParameters(Camera camera, boolean safeMode) {
        Camera.Parameters parameters = camera.getParameters();
        if (!safeMode) {
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
        }
        // Needs initFromCameraParameters first, because cameraResolution is null until then.
        parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        camera.setParameters(parameters);

        // Read back because the camera may adjust the requested size, so getCameraResolution
        // reports the size the frames really have.
        Camera.Size afterSize = camera.getParameters().getPreviewSize();
        if (afterSize != null) {
            cameraResolution = new Point(afterSize.width, afterSize.height);
        }
    }

    /** The preview frame size: x is its width, y its height (landscape). */
    Point getCameraResolution() {
        return cameraResolution;
    }
}
