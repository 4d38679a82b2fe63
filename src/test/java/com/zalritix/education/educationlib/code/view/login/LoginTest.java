/*
 * Tests of the login screen and the forgot-password screen it opens. open builds the login screen
 * from the Intent its own start(...) makes, with or without the name of a next screen. logIn runs
 * the full phone-and-code flow with the code that the test server recorded for the phone, and it
 * is public and static so other tests can sign in the same way. The remaining tests check input
 * validation, the send-code countdown, the fast-register tab and the two steps of resetting a
 * password, mostly through toasts and whether buttons can be clicked.
 */
package com.zalritix.education.educationlib.code.view.login;

import static com.zalritix.education.support.EduTestRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zalritix.education.baselib.utils.ZalritixSaveValueToShared;
import com.zalritix.education.businesslib.dbservice.ZalritixUserInfoService;
import com.zalritix.education.businesslib.manager.ZalritixCodeManager;
import com.zalritix.education.educationlib.R;
import com.zalritix.education.educationlib.code.presenter.login.LoginPresenter;
import com.zalritix.education.educationlib.code.view.free.ZalritixFreePickUpActivity;
import com.zalritix.education.support.EduTestRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public EduTestRule rule = new EduTestRule();

    /** The login screen from the Intent its own start(...) builds. */
    private static ZalritixLoginActivity open(String next) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // A null next step uses the start overload that takes only the caller.
        if (next == null) {
            ZalritixLoginActivity.start(from);
        } else {
            ZalritixLoginActivity.start(from, next);
        }
        return Robolectric.buildActivity(ZalritixLoginActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /**
     * The decor view contains the fragments' views too, so the field and button ids of the active
     * tab can be found from it.
     */
    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** Logs in on the phone tab with the code the stub server sent to the phone. */
    public static void logIn(ZalritixLoginActivity a, String phone) {
        type(root(a), R.id.et_input_phone, phone);
        click(root(a), R.id.bt_send_code);
        // The code field is filled only once the server has recorded a code for this phone,
        // because the send request completes asynchronously.
        EduTestRule.waitFor(() -> EduTestRule.server().codeFor(phone) != null);
        type(root(a), R.id.et_input_code, EduTestRule.server().codeFor(phone));
        click(root(a), R.id.bt_login);
        // A successful login finishes the screen, so waiting for isFinishing is the sign that
        // login went through.
        EduTestRule.waitFor(a::isFinishing);
    }

    @Test
    public void phoneCodeLoginStoresTheUserAndRunsTheNextStep() {
        String phone = "13912345678";
        ZalritixLoginActivity a = open(ZalritixFreePickUpActivity.class.getSimpleName());
        // The screen opens on the phone tab: its marker is visible and the fast-register marker is
        // hidden.
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_phone_login_pos).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.iv_fast_register_pos).getVisibility());
        logIn(a, phone);
        // the countdown runs on the send button
        assertFalse(a.findViewById(R.id.bt_send_code).isClickable());
        assertTrue(text(root(a), R.id.bt_send_code).endsWith("s"));
        assertEquals(phone, ZalritixUserInfoService.getInstance().getUser().getMobile());
        assertEquals(phone, ZalritixCodeManager.getInstance().getUserPhone());
        assertTrue(ZalritixCodeManager.getInstance().isLogin());
        // Because the screen was started with the trial screen's simple name, a successful login
        // opens that screen next.
        assertEquals(ZalritixFreePickUpActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // the user's data stays out of the device log
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(LoginPresenter.class.getSimpleName())) {
            assertFalse(item.msg, item.msg.contains(phone));
        }
    }

    @Test
    public void aWrongCodeOrAnIllegalPhoneIsRefused() {
        // A phone saved under "phone" in shared preferences prefills the phone field when the
        // screen opens.
        ZalritixSaveValueToShared.getInstance().saveToSP(RuntimeEnvironment.getApplication(), "phone", "13800138000");
        ZalritixLoginActivity a = open(null);
        View r = root(a);
        assertEquals("13800138000", text(r, R.id.et_input_phone));
        // No code was sent for this phone, so any typed code is wrong: the screen shows the
        // failure toast, stays open and keeps the user logged out.
        type(r, R.id.et_input_code, "123456");
        click(r, R.id.bt_login);
        String fail = a.getString(R.string.string_login_fail);
        EduTestRule.waitFor(() -> fail.equals(EduTestRule.toast()));
        assertFalse(a.isFinishing());
        assertFalse(ZalritixCodeManager.getInstance().isLogin());

        // A four-digit phone is refused before any request is made, so the send button stays
        // clickable and no countdown starts.
        type(r, R.id.et_input_phone, "1234");
        click(r, R.id.bt_send_code);
        assertEquals(a.getString(R.string.please_input_true_phone_num), EduTestRule.toast());
        assertTrue(r.findViewById(R.id.bt_send_code).isClickable());
    }

    @Test
    public void fastRegisterChecksPhoneAndPasswordLength() {
        ZalritixLoginActivity a = open(null);
        click(root(a), R.id.tv_fast_register);
        // Switching tabs goes through a fragment transaction, which the main looper has to run
        // before the fast-register fragment can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_fast_register_pos).getVisibility());
        View page = a.getSupportFragmentManager().findFragmentByTag("ZalritixFastRegisterFragment").getView();
        type(page, R.id.et_input_phone, "2345");
        click(page, R.id.bt_send_code);
        assertEquals("请输入正确的手机号！", EduTestRule.toast());
        type(page, R.id.et_input_phone, "13912345678");
        click(page, R.id.bt_send_code);
        // A valid phone starts the countdown, but the server records no code for it.
        assertEquals("发送验证码", EduTestRule.toast());
        assertFalse(page.findViewById(R.id.bt_send_code).isClickable());
        assertNull(EduTestRule.server().codeFor("13912345678"));

        // A 5-character password keeps the register button disabled and a 16-character one enables
        // it.
        type(page, R.id.et_input_password, "12345");
        assertFalse(page.findViewById(R.id.bt_register).isClickable());
        type(page, R.id.et_input_password, "1234567890123456");
        assertTrue(page.findViewById(R.id.bt_register).isClickable());
        click(page, R.id.bt_register);
        assertEquals("注册", EduTestRule.toast());

        // The link back to login returns to the phone tab.
        click(page, R.id.tv_goto_login);
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_phone_login_pos).getVisibility());
    }

    @Test
    public void forgotPasswordGoesThroughItsTwoSteps() {
        ZalritixLoginActivity login = open(null);
        click(root(login), R.id.tv_fogot_password);
        Activity a = Robolectric.buildActivity(ZalritixForgotPasswordActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        View r = root(a);
        // The checks run in order: empty fields give the incomplete-information toast, a 10-digit
        // phone gives the invalid-phone toast, and only a valid phone plus a sent code moves on to
        // the set-password step.
        click(r, R.id.bt_forgot_next);
        assertEquals("请输入完整的信息！", EduTestRule.toast());
        type(r, R.id.et_forgot_phone, "1391234567");
        type(r, R.id.et_forgot_code, "1111");
        click(r, R.id.bt_forgot_next);
        assertEquals("请输入正确的手机号！", EduTestRule.toast());
        type(r, R.id.et_forgot_phone, "13912345678");
        click(r, R.id.bt_forgot_send_code);
        assertFalse(r.findViewById(R.id.bt_forgot_send_code).isClickable());
        click(r, R.id.bt_forgot_next);
        assertEquals("设置密码", text(r, R.id.title_text));

        type(r, R.id.et_set_new_password, "abcdef");
        type(r, R.id.et_confirm_password, "abcdeg");
        // The finish button is enabled as soon as both fields are filled; whether they match is
        // checked only on the click.
        assertTrue(r.findViewById(R.id.bt_forgot_finish).isClickable());
        click(r, R.id.bt_forgot_finish);
        assertEquals("密码不一致！", EduTestRule.toast());
        // A mismatch clears the confirm field, which disables the finish button again.
        assertEquals("", text(r, R.id.et_confirm_password));
        assertFalse(r.findViewById(R.id.bt_forgot_finish).isClickable());

        // The left button first steps back from setting the password to the first step, and only a
        // second press closes the screen.
        click(r, R.id.img_left);
        assertEquals("找回密码", text(r, R.id.title_text));
        click(r, R.id.img_left);
        assertTrue(a.isFinishing());
    }
}
