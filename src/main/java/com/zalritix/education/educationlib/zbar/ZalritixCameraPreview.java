/*
 * A SurfaceView that shows the camera image and passes preview frames to a callback. The
 * constructor takes a camera that is already open, together with preview and autofocus callbacks,
 * and registers the view for its own surface events. surfaceCreated attaches the camera to the
 * surface, and surfaceChanged restarts the preview rotated for portrait with both callbacks
 * attached. This view never opens or releases the camera; its owner does.
 */
package com.zalritix.education.educationlib.zbar;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * <pre>
 * @desc: 相机视图预览
 *
 * </pre>
 */
public class ZalritixCameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private SurfaceHolder holder;
    private Camera camera;
    private Camera.PreviewCallback previewCallback;
    private Camera.AutoFocusCallback autoFocusCallback;

    public ZalritixCameraPreview(Context context, Camera camera, Camera.PreviewCallback previewCb, Camera.AutoFocusCallback autoFocusCallback) {
        super(context);

        this.camera = camera;
        this.previewCallback = previewCb;
        this.autoFocusCallback = autoFocusCallback;

        holder = getHolder();
        holder.addCallback(this);
        // The push-buffer type is what camera previews required on older Android releases; newer
        // releases set it automatically and ignore this call.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
        } catch (Exception e) {
            Log.d("ZalritixCameraPreview", "Error setting camera preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {

        // Without a surface there is nothing to attach the preview to, so the restart is skipped.
        if (this.holder.getSurface() == null) {
            return;
        }

        try {
            // The preview is stopped before it is reconfigured, because orientation and display
            // changes are applied to a stopped preview.
            camera.stopPreview();
        } catch (Exception e) {
            // ignore: tried to stop a non-existent preview
        }

        try {
            // Rotating by 90 degrees makes the landscape sensor image look upright on a portrait
            // screen; it does not rotate the bytes passed to the preview callback, so the callback
            // must rotate them itself.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(this.holder);
            camera.setPreviewCallback(previewCallback);
            camera.startPreview();
            // Autofocus runs once here; repeating it is up to the code that supplied
            // autoFocusCallback.
            camera.autoFocus(autoFocusCallback);
        } catch (Exception e) {
            Log.d("ZalritixCameraPreview", "Error starting camera preview: " + e.getMessage());
        }
    }
}
