/*
 * Scans QR codes with the camera and passes the decoded text to RoomJoinHelper. onCreate checks
 * the camera permission and then either calls startScanning or waits for
 * onRequestPermissionsResult. startScanning builds the zbar scanner, opens the camera through
 * CameraManager and adds a ZalritixCameraPreview, whose preview callback decodes each frame inside
 * the on-screen crop box. When a code is found, the preview stops and RoomJoinHelper reports back:
 * success releases the camera and closes the screen, while failure restarts scanning 1.5 s later.
 * scanEnabled gates the repeating autofocus loop, and resultShown marks a stopped preview that
 * onResume or the failure path restarts.
 */
package com.zalritix.education.educationlib.zbar;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalritix.education.baselib.base.ZalritixBaseActivity;
import com.zalritix.education.educationlib.R;
import com.zalritix.education.educationlib.qrroom.RoomJoinHelper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Iterator;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;

/**
 * <pre>
 * @desc: 二维码扫描界面
 *
 * </pre>
 */
public class ZalritixCaptureActivity extends ZalritixBaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    private static final String TAG = ZalritixCaptureActivity.class.getSimpleName();

    static {
        // Loads the native iconv library when the class is first loaded, before any ImageScanner
        // is built.
        System.loadLibrary("iconv");
    }

    public static int REQUEST_CAMERA_PERMISSION = 1;
    private Handler handler;
    private Camera camera;
    private ZalritixCameraPreview cameraPreview;
    private RelativeLayout container;
    private RelativeLayout cropView;
    private Rect cropRect = null;
    private FrameLayout previewFrame;
    /**
     * True while the preview is stopped after a result or a pause; each restart path clears it
     * first, so onResume and the delayed retry cannot both restart the camera.
     */
    private boolean resultShown = false;
    private WeakReference<Activity> activityRef;
    private CameraManager cameraManager;
    private boolean scanEnabled = true;
    private ImageScanner scanner = null;
    private ImageView backButton;
    private TextView titleText;
    private ImageView scanLine;

    /**
     * Together with autoFocusCallback this forms a loop: each finished focus posts this runnable
     * 1000 ms later, and it focuses again only while scanEnabled is true, so clearing that flag
     * ends the loop at the next tick.
     */
    private Runnable autoFocusRunnable = new Runnable() {
        @Override
        public void run() {
            if (scanEnabled) {
                camera.autoFocus(autoFocusCallback);
            }
        }
    };

    Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // Preview frames arrive in the sensor's landscape layout; the loop below copies only
            // the first width*height bytes, the luminance plane that the "Y800" grey format reads,
            // rotated 90 degrees clockwise.
            Camera.Size size = camera.getParameters().getPreviewSize();
            byte[] rotatedData = new byte[data.length];
            for(int y = 0; y < size.height; y++) {
                for(int x = 0; x < size.width; x++) {
                    // Example with width 4 and height 2: pixel (x 0, y 0) goes to index 0*2+2-0-1
                    // = 1, which is row 0, column 1 of the new 2-wide image, so the top-left pixel
                    // ends up at the top-right.
                    rotatedData[x * size.height + size.height - y - 1] = data[x + y * size.width];
                }
            }

            // The width and height are swapped so that they describe the rotated portrait image
            // built above.
            int tmp = size.width;
            size.width = size.height;
            size.height = tmp;

            // The crop rectangle is recomputed from the current layout on every frame before it is
            // applied.
            updateCropRect();

            String resultStr = null;
            Image barcode = new Image(size.width, size.height, "Y800");
            barcode.setData(rotatedData);
            // Cropping limits decoding to the part of the image under the on-screen scan box.
            barcode.setCrop(cropRect.left, cropRect.top, cropRect.width(), cropRect.height());

            int result = scanner.scanImage(barcode);
            // A non-zero return means symbols were found; when there are several, the loop keeps
            // the data of the last one.
            if(result != 0) {
                Iterator<Symbol> iterator = scanner.getResults().iterator();
                while(iterator.hasNext()) {
                    Symbol sym = iterator.next();
                    resultStr = sym.getData();
                }
            }

            if(!TextUtils.isEmpty(resultStr)) {
                // Scanning and the preview stop at once, so no second result is reported while
                // RoomJoinHelper handles this one.
                scanEnabled = false;
                ZalritixCaptureActivity.this.camera.setPreviewCallback(null);
                ZalritixCaptureActivity.this.camera.stopPreview();
                resultShown = true;
                Log.i(TAG, "resultStr:-----> " + resultStr);
                // The activity is passed through a WeakReference so the helper does not keep this
                // screen alive.
                RoomJoinHelper.getInstance().handleScanResult(activityRef, resultStr, new ScanCallback() {
                    @Override
                    public void onScanFail(String error) {
                        Log.i(TAG, "onFail: " + error);
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                // If onResume has already restarted the preview and cleared
                                // resultShown, this delayed retry does nothing.
                                if (resultShown) {
                                    resultShown = false;
                                    if(ZalritixCaptureActivity.this.camera != null) {
                                        ZalritixCaptureActivity.this.camera.setPreviewCallback(previewCallback);
                                        ZalritixCaptureActivity.this.camera.startPreview();
                                        scanEnabled = true;
                                        ZalritixCaptureActivity.this.camera.autoFocus(autoFocusCallback);
                                    }
                                }
                            }
                        };
                        // Scanning resumes 1500 ms after a failure; the runnable is posted on the
                        // preview frame's view queue.
                        previewFrame.postDelayed(runnable,1500);
                    }

                    @Override
                    public void onScanSuccess() {
                        // The camera is released before finishing so the device is free for the
                        // next screen.
                        releaseCamera();
                        ZalritixCaptureActivity.this.finish();
                    }
                });
            } // if scan work
        } // onPreviewFrame
    };

    Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // Uses the handler created in startScanning; the preview that fires this callback is
            // built after that handler exists.
            handler.postDelayed(autoFocusRunnable, 1000);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zalritix_activity_capture);
        // Portrait is fixed because the frame rotation and the crop-box mapping both assume a
        // portrait screen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activityRef = new WeakReference<Activity>(this);

        initViews();
        // 检查权限
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            startScanning();
        }else{
            // When the user answers, onRequestPermissionsResult is called with this same request
            // code, and scanning starts there.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    REQUEST_CAMERA_PERMISSION);
        }
    }

    private void initViews() {
        previewFrame = findViewById(R.id.capture_preview);
        container = findViewById(R.id.capture_container);
        cropView = findViewById(R.id.capture_crop_view);
        scanLine = findViewById(R.id.capture_scan_line);

        backButton = findViewById(R.id.img_left);
        titleText = findViewById(R.id.title_text);
    }

    private void startScanning(){
        scanner = new ImageScanner();
        // Sets zbar's X and Y density to 3 for all symbol types (type 0).
        scanner.setConfig(0, Config.X_DENSITY, 3);
        scanner.setConfig(0, Config.Y_DENSITY, 3);

        handler = new Handler();
        cameraManager = new CameraManager(ZalritixCaptureActivity.this);
        try {
            // If opening fails, an error dialog is shown, but setup still continues with whatever
            // camera getCamera returns.
            cameraManager.open();
        }catch(Exception e){
            e.printStackTrace();
            showCameraError();
        }

        camera = cameraManager.getCamera();
        cameraPreview = new ZalritixCameraPreview(ZalritixCaptureActivity.this, camera, previewCallback, autoFocusCallback);
        previewFrame.addView(cameraPreview);

        // Moves the scan line from the top of its parent down to 85% of the parent's height over 3
        // s, then back, repeating forever.
        TranslateAnimation scanAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,0,
                Animation.RELATIVE_TO_PARENT,0,
                Animation.RELATIVE_TO_PARENT,0,
                Animation.RELATIVE_TO_PARENT,0.85f);
        scanAnim.setDuration(3000);
        scanAnim.setRepeatCount(Animation.INFINITE);
        scanAnim.setRepeatMode(Animation.REVERSE);
        scanLine.startAnimation(scanAnim);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText.setText(getResources().getString(R.string.string_scan));
    }

    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if(requestCode == REQUEST_CAMERA_PERMISSION){
            // Only one permission is requested, so only the first result is checked.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                startScanning();
            else
                showCameraError();
        }
    }

    /**
     * Shown both when the permission is denied and when the camera fails to open; the dialog has
     * no buttons of its own.
     */
    public void showCameraError() {
        new AlertDialog.Builder(this)
                .setTitle("打开相机异常")
                .setIcon(null)
                .setMessage("请检查应用是否具有开启相机的权限。\n如果应用提示申请相机权限" + "，"
                        + "请设置允许！然后重试。")
                .show();
    }

    public interface ScanCallback {
        void onScanFail(String error);
        void onScanSuccess();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pausing stops the preview and sets resultShown so that onResume restarts it.
        if (camera != null) {
            scanEnabled = false;
            camera.setPreviewCallback(null);
            camera.stopPreview();
            resultShown = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseCamera();
    }

    private void releaseCamera() {
        if (camera != null) {
            // camera is set to null afterwards, so a later call to onPause or to this method does
            // nothing.
            scanEnabled = false;
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    private void updateCropRect() {
        // Maps the crop view from screen pixels to pixels of the rotated frame, whose width is the
        // camera's resolution y and whose height is its resolution x.
        final int cameraHeight = cameraManager.getCameraResolution().y;
        final int cameraWidth = cameraManager.getCameraResolution().x;

        int[] pos = new int[2];
        cropView.getLocationInWindow(pos);
        int x = pos[0];
        // Subtracts the status bar height from the window y position, so y is measured from below
        // the status bar.
        int y = pos[1] - getStatusBarHeight();
        final int cropWidth = cropView.getWidth();
        final int cropHeight = cropView.getHeight();
        int viewWidth = container.getWidth();
        int viewHeight = container.getHeight();
        // Example: with a 1920x1080 camera resolution, a 1080x1920 container and a 600x600 crop
        // box at (240, 480), this gives left 240, top 480 and a size of 600x600.
        int l = x * cameraHeight / viewWidth;
        int t = y * cameraWidth / viewHeight;
        int w = cropWidth * cameraHeight / viewWidth;
        int h = cropHeight * cameraWidth / viewHeight;
        cropRect = new Rect(l, t, l + w, t + h);
    }

    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            // Reads the internal status_bar_height dimension id by reflection; if any step throws,
            // the method returns 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int resourceId = Integer.parseInt(field.get(o).toString());
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restarts the preview only when onPause or a scan result stopped it, clearing the flag so
        // that the delayed failure retry does not restart it again.
        if(resultShown){
            resultShown = false;
            camera.setPreviewCallback(previewCallback);
            camera.startPreview();
            scanEnabled = true;
            camera.autoFocus(autoFocusCallback);
        }
    }
}
