/*
 * Checks the profile screen against the test server: loading the profile, editing gender and
 * birthday, changing the avatar through camera or album plus crop, and saving. open() signs in
 * with only a phone and builds the screen, which then fetches the profile itself; openLoaded()
 * waits for that fetch, and text() reads fields that may not exist yet. Permission answers are
 * delivered by calling onRequestPermissionsResult directly, and call() asks the server what a save
 * stored.
 */
package com.zalritix.education.educationlib.code.view.person;

import static com.zalritix.education.support.EduTestRule.signIn;
import static com.zalritix.education.support.EduTestRule.toast;
import static com.zalritix.education.support.EduTestRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.zalritix.education.baselib.utils.ZalritixPopupWindowUtil;
import com.zalritix.education.baselib.utils.ZalritixSaveValueToShared;
import com.zalritix.education.businesslib.bean.person.ZalritixUserInfoBean;
import com.zalritix.education.businesslib.dbservice.ZalritixUserInfoService;
import com.zalritix.education.educationlib.R;
import com.zalritix.education.educationlib.ZalritixEduMainActivity;
import com.zalritix.education.support.EduTestRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.Scanner;

/**
 * The profile screen against the stub server. Camera, album and crop are other apps: their answers
 * come back through onActivityResult, the way the system delivers them.
 */
@RunWith(RobolectricTestRunner.class)
public class ZalritixPersonDetailActivityTest {

    /** The seed's sample user: Tom, man, born 2015-6-1, with an avatar. */
    private static final String PHONE = "13800138000";

    @Rule
    public EduTestRule rule = new EduTestRule();

    /** A new process has no FileProvider roots cached yet (each test has its own storage dir). */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // FileProvider keeps its parsed roots in the static sCache map, keyed by authority, and an
        // entry left over from an earlier test would still point at that test's storage directory;
        // clearing it makes the next Uri lookup parse the roots afresh.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Logged in as the phone, the screen from the Intent start() builds. */
    private static Activity open(String phone) {
        // Only a phone is given, so the profile shown has to come from the screen's own server
        // fetch.
        signIn(phone, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZalritixPersonDetailActivity.class);
        return Robolectric.buildActivity(ZalritixPersonDetailActivity.class, intent).setup().get();
    }

    private static Activity openLoaded() {
        final Activity a = open(PHONE);
        // The English name field turns to Tom once that fetch has answered, so later clicks act on
        // a loaded profile.
        waitFor(() -> "Tom".equals(text(a, R.id.et_person_english_name)));
        return a;
    }

    /** The view's text; null while the view is not there yet. */
    private static String text(Activity a, int id) {
        TextView view = a.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    private static TextView popupEntry(int id) {
        // Robolectric tracks popups on the application; the latest is the one the previous click
        // opened, and its first and second entries are the two choices.
        return (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private static void writeJpeg(File file, int size) throws Exception {
        try (OutputStream out = new FileOutputStream(file)) {
            // Writes a blank size-by-size bitmap as a JPEG at quality 90; try-with-resources
            // closes the stream even if compress throws.
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void opensWithTheServersProfile_orTellsItFailed() {
        // the local user as an older start stored it
        ZalritixUserInfoService.getInstance().insertUser(new ZalritixUserInfoBean(1, 0, "", "", PHONE, "", false, 0));
        // The pre-inserted local user has empty fields; after the fetch, gender and birthday show
        // the server's values and the stored login name becomes Tom, so the fetch overwrites the
        // local copy.
        Activity a = openLoaded();
        assertEquals("男", text(a, R.id.tv_person_gender_show));
        assertEquals("2015-6-1", text(a, R.id.tv_person_birthday_show));
        assertEquals("Tom", ZalritixUserInfoService.getInstance().getUser().getUser_login());

        // An unknown phone makes the fetch fail, so this screen has no profile to edit.
        Activity failed = open("13900000009"); // no such user on the server
        waitFor(() -> "获取个人信息失败！".equals(toast()));
        // with no profile to save onto, a gender pick and a save only tell that again
        ((TextView) failed.findViewById(R.id.et_person_english_name)).setText("Tom");
        failed.findViewById(R.id.rl_person_gender).performClick();
        popupEntry(R.id.tv_first_select).performClick();
        // Counting toasts proves the save produced a new one; checking only the latest text would
        // also pass on the earlier failure toast.
        int shown = ShadowToast.shownToastCount();
        failed.findViewById(R.id.bt_save).performClick();
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals("获取个人信息失败！", toast());
        assertFalse(failed.isFinishing());
    }

    @Test
    public void gender_fromThePopup_birthday_fromTheDatePicker() {
        Activity a = openLoaded();
        a.findViewById(R.id.rl_person_gender).performClick();
        assertEquals("男", popupEntry(R.id.tv_first_select).getText().toString());
        // Choosing the second entry sets the shown gender and must also dismiss the popup.
        popupEntry(R.id.tv_second_select).performClick();
        assertEquals("女", text(a, R.id.tv_person_gender_show));
        assertFalse(ZalritixPopupWindowUtil.getInstance().isPopupShowing());

        a.findViewById(R.id.rl_person_birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 5 is the shown birthday's sixth month; the picked
        // year 2012, month 0, day 5 comes back as month plus one with no zero padding, and the
        // wait lets that update arrive.
        assertEquals(2015, picker.getDatePicker().getYear()); // starts at the shown birthday
        assertEquals(5, picker.getDatePicker().getMonth());
        picker.updateDate(2012, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "2012-1-5".equals(text(a, R.id.tv_person_birthday_show)));
    }

    @Test
    public void avatar_fromTheCamera_isCroppedUploadedAndSaved() throws Exception {
        // Mounted storage and granted permissions let the camera choice go straight to the camera
        // Intent with no permission request.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity a = openLoaded();
        a.findViewById(R.id.rl_person_head).performClick();
        assertEquals("拍照", popupEntry(R.id.tv_first_select).getText().toString());
        popupEntry(R.id.tv_first_select).performClick();

        IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeJpeg(new File(Environment.getExternalStorageDirectory(), "photo.jpg"), 960); // the file the Uri names
        // The camera writes into EXTRA_OUTPUT, so its result carries null data and the screen has
        // to use the Uri it sent.
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);

        // The crop is asked to read that same photo Uri and produce a square 480-pixel image; the
        // test writes a 480-pixel JPEG where the crop's EXTRA_OUTPUT points.
        IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(photo, crop.intent.getData());
        assertEquals(480, crop.intent.getIntExtra("outputX", 0));
        assertEquals(1, crop.intent.getIntExtra("aspectY", 0));
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeJpeg(new File(out.getPath()), 480);
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // The uploaded avatar URL shows only in the screen's log, so the wait scans that tag for
        // the response line and keeps the text after the four-character arrow; the one-element
        // array lets the lambda hand it out.
        final String[] url = new String[1];
        waitFor(() -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ZalritixPersonDetailActivity")) {
                if (item.msg.startsWith("onResponse: newAvatarUrl--->")) {
                    url[0] = item.msg.substring(item.msg.indexOf("--->") + 4);
                }
            }
            return url[0] != null;
        });
        assertTrue(url[0], url[0].contains("/files/avatar-1-"));

        // Saving sends the new URL with the profile; once the screen finishes, the server's
        // profile for the phone must contain it.
        a.findViewById(R.id.bt_save).performClick();
        waitFor(a::isFinishing);
        assertTrue(call("api/nem/user/getUserInfo?phone_no=" + PHONE, null).contains(url[0]));
    }

    @Test
    public void album_pathIsCropped_andRefusedPermissionsShowTheError() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Only read permission is granted, so the album path runs at once while the camera path
        // later has to ask.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity a = openLoaded();
        a.findViewById(R.id.rl_person_head).performClick();
        popupEntry(R.id.tv_second_select).performClick();
        IntentForResult album = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        File picked = new File(Environment.getExternalStorageDirectory(), "picked.jpg");
        writeJpeg(picked, 600);
        shadowOf(a).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The album answers with a file Uri, but the crop must receive a content Uri under the
        // FileProvider authority for the same file, not the file Uri itself.
        Uri cropIn = shadowOf(a).getNextStartedActivityForResult().intent.getData();
        assertEquals("com.zalritix.education.shijiaeducation.fileProvider", cropIn.getAuthority());
        assertTrue(cropIn.getPath().endsWith("/picked.jpg"));

        // the camera is refused: the system answers the request with a denial
        a.findViewById(R.id.rl_person_head).performClick();
        popupEntry(R.id.tv_first_select).performClick();
        // The screen's own permission request is read back and answered with a denial for every
        // permission asked, as the system would; the denial must bring up the camera-error dialog.
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        int[] denied = new int[asked.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        a.onRequestPermissionsResult(3, asked, denied);
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("打开相机失败", shadowOf(error).getTitle());
    }

    @Test
    public void save_fromThePersonalTab_closesAndTheTabShowsTheNewName() throws Exception {
        signIn(PHONE, null);
        ZalritixEduMainActivity main = Robolectric.buildActivity(ZalritixEduMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZalritixEduMainActivity.class)).setup().get();
        // The main screen fetches the user on start; opening the profile from the tab's row uses
        // the Intent the tab builds.
        waitFor(() -> ZalritixUserInfoService.getInstance().getUser() != null); // the main screen's sync
        main.findViewById(R.id.ll_person).performClick();
        waitFor(() -> "Tom".equals(text(main, R.id.tv_name)));
        main.findViewById(R.id.rl_login_already).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        final Activity a = Robolectric.buildActivity(ZalritixPersonDetailActivity.class, next).setup().get();
        waitFor(() -> "Tom".equals(text(a, R.id.et_person_english_name)));

        ((TextView) a.findViewById(R.id.et_person_english_name)).setText("Jerry");
        a.findViewById(R.id.bt_save).performClick();
        waitFor(() -> "保存成功".equals(toast()));
        // A successful save toasts and finishes; the still-running tab must then show the new name
        // without a rebuild, and the server must have stored it.
        assertTrue(a.isFinishing());
        waitFor(() -> "Jerry".equals(text(main, R.id.tv_name)));
        assertTrue(call("api/nem/user/getUserInfo?phone_no=" + PHONE, null).contains("\"user_login\":\"Jerry\""));
    }

    @Test
    public void save_refusesABadName_aMissingAvatar_andReportsAFailure() throws Exception {
        Activity a = openLoaded();
        ((TextView) a.findViewById(R.id.et_person_english_name)).setText("Tom 2");
        a.findViewById(R.id.bt_save).performClick();
        // A name with a space and a digit is refused at once, so no wait is needed, and the field
        // is cleared.
        assertEquals("英文名只能包含字母", toast());
        assertEquals("", text(a, R.id.et_person_english_name));

        // the server refuses a phone it does not know
        ((TextView) a.findViewById(R.id.et_person_english_name)).setText("Tom");
        // Overwriting the stored phone sends the save under a number the server does not know, so
        // it refuses and the screen toasts and stays open.
        ZalritixSaveValueToShared.getInstance().saveToSP(a, "phone", "13900000009");
        a.findViewById(R.id.bt_save).performClick();
        waitFor(() -> "保存失败！".equals(toast()));
        assertFalse(a.isFinishing());

        // a new account has no avatar yet
        String phone = "13700000001";
        // A new account is made directly on the server: a code request, a login with the code the
        // test server reports, then a profile with only a name, so it has no avatar.
        call("api/nem/user/sendCode", "phone_no=" + phone);
        call("api/nem/user/doLogin", "phone_no=" + phone + "&code=" + EduTestRule.server().codeFor(phone));
        call("api/nem/user/SaveUserInfo", "phone_no=" + phone + "&user_login=Anna");
        final Activity fresh = open(phone);
        waitFor(() -> "Anna".equals(text(fresh, R.id.et_person_english_name)));
        fresh.findViewById(R.id.bt_save).performClick();
        // Without an avatar the save is refused at once, before any server answer.
        assertEquals("请设置头像", toast());
    }

    /** The server's answer, as any HTTP client gets it (a POST when a form is given). */
    private static String call(String path, String form) throws Exception {
        // setDoOutput(true) turns the request into a POST with the form as its body; without a
        // form it stays a GET. The \A delimiter makes Scanner return the whole response as one
        // token, and an empty body would make next() throw.
        HttpURLConnection c = (HttpURLConnection) new URL(EduTestRule.server().baseUrl() + path).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }
}
