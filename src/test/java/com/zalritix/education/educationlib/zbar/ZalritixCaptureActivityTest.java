/*
 * Exercises the QR scanner activity: opening it from the main screen's scan icon, decoding a
 * synthetic camera frame and joining the room, resuming the scan after a code that opens nothing,
 * handling a denied camera, and the messages RoomJoinHelper reports for bad or refused codes.
 * showQr reads the activity's camera and the on-screen place of the scan box, then draws a
 * ZXing-encoded code into an NV21 frame and hands it to the activity's preview callback. The
 * Before and After methods switch Robolectric's status bar on and off by reflection around each
 * test. The callback field collects scan outcomes in reports.
 */
package com.zalritix.education.educationlib.zbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zalritix.education.educationlib.R;
import com.zalritix.education.educationlib.ZalritixEduMainActivity;
import com.zalritix.education.educationlib.qrroom.RoomJoinHelper;
import com.zalritix.education.support.EduTestRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZalritixCaptureActivityTest {
    @Rule
    public EduTestRule rule = new EduTestRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** What a scan reported: "fail: <message>" or "success", in order. */
    private final List<String> reports = new ArrayList<>();
    /**
     * The callback records each outcome as a string, so that a test can compare the sequence with
     * one assertion.
     */
    private final ZalritixCaptureActivity.ScanCallback callback = new ZalritixCaptureActivity.ScanCallback() {
        @Override
        public void onScanFail(String error) {
            reports.add("fail: " + error);
        }

        @Override
        public void onScanSuccess() {
            reports.add("success");
        }
    };

    /** A phone's window has a status bar above the screen's content; Robolectric's has none unless asked. */
    @Before
    public void showStatusBar() throws Exception {
        statusBar("STANDARD_STATUS_BAR");
    }

    @After
    public void hideStatusBar() throws Exception {
        // The status bar setting belongs to Robolectric's default display and is not tied to a
        // test, so it is set back for the tests that follow.
        statusBar("NO_STATUS_BAR");
    }

    private static void statusBar(String behavior) throws Exception {
        // SystemUi and its StatusBarBehavior enum are reached by name and reflection; behavior
        // names the enum constant to pass.
        Class<?> systemUi = Class.forName("org.robolectric.shadows.SystemUi");
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.callStaticMethod(systemUi, "systemUiForDefaultDisplay"),
                "setStatusBarBehavior", ReflectionHelpers.ClassParameter.from(
                        Class.forName("org.robolectric.shadows.SystemUi$StatusBarBehavior"),
                        ReflectionHelpers.getStaticField(systemUi, behavior)));
    }

    private ZalritixCaptureActivity capture() {
        // No camera permission is granted here, so the activity asks for it, and tests that need
        // the camera grant it first.
        return Robolectric.buildActivity(ZalritixCaptureActivity.class, new Intent(app, ZalritixCaptureActivity.class)).setup().get();
    }

    /**
     * Hands the preview callback one landscape NV21 frame of the preview size, text as a QR code
     * filling 90% of the scan box as the screen shows it (the frame turns a quarter clockwise onto it).
     */
    private static void showQr(ZalritixCaptureActivity capture, String text) throws Exception {
        // The activity's camera field is private, so it is read by reflection to learn the preview
        // size and to feed frames to it.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        View container = capture.findViewById(R.id.capture_container);
        View box = capture.findViewById(R.id.capture_crop_view);
        int[] at = new int[2];
        int[] origin = new int[2];
        // Both positions are window coordinates, and subtracting them gives the box's offset
        // inside the container, which a status bar above both does not change.
        box.getLocationInWindow(at);
        container.getLocationInWindow(origin);
        // the box on the upright frame, which is size.height wide and size.width tall
        int side = Math.min(box.getWidth() * size.height / container.getWidth(),
                box.getHeight() * size.width / container.getHeight()) * 9 / 10;
        // side/18 is half of the tenth of the box left over, which centres the code. In the
        // example, 540/18 = 30 pixels on each side of 540 fills the 600-pixel box.
        int left = (at[0] - origin[0]) * size.height / container.getWidth() + side / 18;
        int top = (at[1] - origin[1]) * size.width / container.getHeight() + side / 18;
        // An NV21 frame is a full-size luminance plane followed by interleaved chroma at a quarter
        // of the size for each channel: 1.5 bytes a pixel.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Every byte starts white; only luminance bytes are set dark below.
        Arrays.fill(frame, (byte) 255);
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (qr.get(x, y)) {
                    // Upright column left+x becomes landscape row size.height−1−left−x, and
                    // upright row top+y becomes landscape column top+y. So upright (0,0) lands at
                    // the landscape frame's bottom-left corner, which a quarter turn clockwise
                    // brings to the top-left.
                    frame[(size.height - 1 - left - x) * size.width + top + y] = 0;
                }
            }
        }
        // The frame goes straight to the activity's preview callback, just as the camera would
        // deliver it.
        capture.previewCallback.onPreviewFrame(frame, camera);
    }

    @Test
    public void scanIconOpensTheScannerAndAScannedLessonCodeJoinsItsRoom() throws Exception {
        // With the permission granted before the scanner starts, the scanner opens the camera at
        // once instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ZalritixEduMainActivity main = Robolectric.buildActivity(ZalritixEduMainActivity.class,
                new Intent(app, ZalritixEduMainActivity.class)).setup().get();
        main.findViewById(R.id.iv_scan).performClick();
        ZalritixCaptureActivity capture = Robolectric.buildActivity(ZalritixCaptureActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("扫一扫", ((TextView) capture.findViewById(R.id.title_text)).getText().toString());
        // One child in the preview frame is the camera preview the activity added once it had the
        // camera.
        assertEquals(1, ((FrameLayout) capture.findViewById(R.id.capture_preview)).getChildCount());
        Camera camera = ReflectionHelpers.getField(capture, "camera");

        // the sample user's ready lesson
        showQr(capture, "{\"schedule_id\":5003}");
        // the scanner closes once the room is joined
        assertFalse(capture.isFinishing());
        EduTestRule.waitFor(capture::isFinishing);
        // Finishing the scanner must release the camera.
        assertTrue(shadowOf(camera).isReleased());
        assertFalse(ShadowLog.getLogsForTag("RoomClient").isEmpty());
        String joined = ShadowLog.getLogsForTag("RoomClient").get(0).msg;
        // The port comes from the rule's server. whiteboard=true here differs from the false of a
        // join from the schedule tab.
        for (String param : new String[]{"host=127.0.0.1", "port=" + EduTestRule.server().getPort(), "serial=room5003",
                "nickname=Tom", "userid=1", "userrole=2", "whiteboard=true"}) {
            assertTrue(joined, joined.contains(param));
        }
    }

    @Test
    public void aCodeThatOpensNoRoomIsToldAndScanningGoesOnAfterOneAndAHalfSeconds() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ZalritixCaptureActivity capture = capture();
        // The shadow shows whether the preview is running, which tells a stopped scan from a
        // resumed one.
        ShadowCamera camera = shadowOf((Camera) ReflectionHelpers.getField(capture, "camera"));
        showQr(capture, "{\"id\":1}");
        assertEquals("二维码解析失败", EduTestRule.toast());
        assertFalse(camera.isPreviewing());
        // The time is taken from SystemClock, which waitFor advances 16 ms per pass, so the 1500
        // ms is measured on the stepped clock rather than in real time.
        long start = SystemClock.uptimeMillis();
        EduTestRule.waitFor(camera::isPreviewing);
        assertTrue(SystemClock.uptimeMillis() - start >= 1500);
        // A failed code keeps the scanner open for another try.
        assertFalse(capture.isFinishing());
    }

    @Test
    public void deniedCameraShowsTheCameraError() {
        ZalritixCaptureActivity capture = capture();
        // Without a grant, starting the scanner requests the camera permission first.
        assertEquals(Manifest.permission.CAMERA, shadowOf(capture).getLastRequestedPermission().requestedPermissions[0]);
        // The denial is delivered through the activity's own result method, with the same request
        // code the activity used.
        capture.onRequestPermissionsResult(ZalritixCaptureActivity.REQUEST_CAMERA_PERMISSION,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("打开相机异常", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void scanResultsThatOpenNoRoomAreToldToTheUserAndTheScanner() {
        WeakReference<Activity> ref = new WeakReference<Activity>(capture());
        RoomJoinHelper helper = RoomJoinHelper.getInstance();
        // An empty code, JSON without a schedule_id, and text that is not JSON each fail before
        // any request is made.
        helper.handleScanResult(ref, "", callback);
        helper.handleScanResult(ref, "{\"id\":1}", callback);
        helper.handleScanResult(ref, "hello", callback);
        // The first two messages are fixed texts and are checked in order.
        assertEquals(Arrays.asList("fail: 二维码内容为空", "fail: 二维码解析失败"), reports.subList(0, 2));
        // The third message comes from the JSON parser, so only its start is checked.
        assertTrue(reports.get(2), reports.get(2).startsWith("fail: Value hello"));

        // a finished lesson: only the server's refusal is reported, when it answers
        reports.clear();
        // Schedule 5001 is the finished lesson; only the server's refusal is reported, so the test
        // waits for exactly one report.
        helper.handleScanResult(ref, "{\"schedule_id\":5001}", callback);
        EduTestRule.waitFor(() -> reports.size() == 1);
        assertEquals(Arrays.asList("fail: 该课程已结束"), reports);
        assertEquals("该课程已结束", EduTestRule.toast());

        // Offline, the failure is reported at once without a request, so it is checked with no
        // wait.
        EduTestRule.setOnline(false);
        reports.clear();
        helper.handleScanResult(ref, "{\"schedule_id\":5003}", callback);
        assertEquals(Arrays.asList("fail: 网络不可用"), reports);
        assertEquals("网络不可用", EduTestRule.toast());
    }
}
