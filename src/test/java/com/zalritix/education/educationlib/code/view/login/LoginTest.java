package com.zalritix.education.educationlib.code.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zalritix.education.baselib.utils.ZalritixSaveValueToShared;
import com.zalritix.education.businesslib.dbservice.ZalritixUserInfoService;
import com.zalritix.education.businesslib.manager.ZalritixCodeManager;
import com.zalritix.education.educationlib.R;
import com.zalritix.education.educationlib.code.view.free.ZalritixFreePickUpActivity;
import com.zalritix.education.support.EduTestRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public EduTestRule rule = new EduTestRule();

    /** The login screen from the Intent its own start(...) builds. */
    private static ZalritixLoginActivity open(String next) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        if (next == null) {
            ZalritixLoginActivity.start(from);
        } else {
            ZalritixLoginActivity.start(from, next);
        }
        return Robolectric.buildActivity(ZalritixLoginActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void phoneCodeLoginStoresTheUserAndRunsTheNextStep() {
        final String phone = "13912345678";
        final ZalritixLoginActivity a = open(ZalritixFreePickUpActivity.class.getSimpleName());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_phone_login_pos).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.iv_fast_register_pos).getVisibility());

        type(a, R.id.et_input_phone, phone);
        a.findViewById(R.id.bt_send_code).performClick();
        assertFalse(a.findViewById(R.id.bt_send_code).isClickable());
        EduTestRule.waitFor(() -> EduTestRule.server().codeFor(phone) != null);
        assertTrue(text(a, R.id.bt_send_code).endsWith("s"));

        type(a, R.id.et_input_code, EduTestRule.server().codeFor(phone));
        a.findViewById(R.id.bt_login).performClick();
        EduTestRule.waitFor(a::isFinishing);
        assertEquals(phone, ZalritixUserInfoService.getInstance().getUser().getMobile());
        assertEquals(phone, ZalritixCodeManager.getInstance().getUserPhone());
        assertTrue(ZalritixCodeManager.getInstance().isLogin());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ZalritixFreePickUpActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aWrongCodeOrAnIllegalPhoneIsRefused() {
        ZalritixSaveValueToShared.getInstance().saveToSP(RuntimeEnvironment.getApplication(), "phone", "13800138000");
        final ZalritixLoginActivity a = open(null);
        assertEquals("13800138000", text(a, R.id.et_input_phone));
        type(a, R.id.et_input_code, "123456");
        a.findViewById(R.id.bt_login).performClick();
        final String fail = a.getString(R.string.string_login_fail);
        EduTestRule.waitFor(() -> fail.equals(EduTestRule.toast()));
        assertFalse(a.isFinishing());
        assertFalse(ZalritixCodeManager.getInstance().isLogin());

        type(a, R.id.et_input_phone, "1234");
        a.findViewById(R.id.bt_send_code).performClick();
        assertEquals(a.getString(R.string.please_input_true_phone_num), EduTestRule.toast());
        assertTrue(a.findViewById(R.id.bt_send_code).isClickable());
    }

    @Test
    public void fastRegisterChecksPhoneAndPasswordLength() {
        ZalritixLoginActivity a = open(null);
        a.findViewById(R.id.tv_fast_register).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_fast_register_pos).getVisibility());
        View page = a.getSupportFragmentManager().findFragmentByTag("ZalritixFastRegisterFragment").getView();
        ((TextView) page.findViewById(R.id.et_input_phone)).setText("2345");
        page.findViewById(R.id.bt_send_code).performClick();
        assertEquals("请输入正确的手机号！", EduTestRule.toast());
        ((TextView) page.findViewById(R.id.et_input_phone)).setText("13912345678");
        page.findViewById(R.id.bt_send_code).performClick();
        assertEquals("发送验证码", EduTestRule.toast());
        assertFalse(page.findViewById(R.id.bt_send_code).isClickable());
        assertNull(EduTestRule.server().codeFor("13912345678"));

        TextView password = page.findViewById(R.id.et_input_password);
        password.setText("12345");
        assertFalse(page.findViewById(R.id.bt_register).isClickable());
        password.setText("1234567890123456");
        assertTrue(page.findViewById(R.id.bt_register).isClickable());
        assertEquals(View.GONE, page.findViewById(R.id.tv_input_password_tip).getVisibility());
        page.findViewById(R.id.bt_register).performClick();
        assertEquals("注册", EduTestRule.toast());

        page.findViewById(R.id.tv_goto_login).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_phone_login_pos).getVisibility());
    }

    @Test
    public void forgotPasswordGoesThroughItsTwoSteps() {
        ZalritixLoginActivity login = open(null);
        login.findViewById(R.id.tv_fogot_password).performClick();
        Activity a = Robolectric.buildActivity(ZalritixForgotPasswordActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        assertEquals("找回密码", text(a, R.id.title_text));
        a.findViewById(R.id.bt_forgot_next).performClick();
        assertEquals("请输入完整的信息！", EduTestRule.toast());
        type(a, R.id.et_forgot_phone, "1391234567");
        type(a, R.id.et_forgot_code, "1111");
        a.findViewById(R.id.bt_forgot_next).performClick();
        assertEquals("请输入正确的手机号！", EduTestRule.toast());
        type(a, R.id.et_forgot_phone, "13912345678");
        a.findViewById(R.id.bt_forgot_send_code).performClick();
        assertFalse(a.findViewById(R.id.bt_forgot_send_code).isClickable());
        a.findViewById(R.id.bt_forgot_next).performClick();
        assertEquals("设置密码", text(a, R.id.title_text));
        assertEquals(View.GONE, a.findViewById(R.id.ll_forgot_next).getVisibility());

        type(a, R.id.et_set_new_password, "abcdef");
        type(a, R.id.et_confirm_password, "abcdeg");
        assertTrue(a.findViewById(R.id.bt_forgot_finish).isClickable());
        a.findViewById(R.id.bt_forgot_finish).performClick();
        assertEquals("密码不一致！", EduTestRule.toast());
        assertEquals("", text(a, R.id.et_confirm_password));
        assertFalse(a.findViewById(R.id.bt_forgot_finish).isClickable());

        a.findViewById(R.id.img_left).performClick();
        assertEquals("找回密码", text(a, R.id.title_text));
        a.findViewById(R.id.img_left).performClick();
        assertTrue(a.isFinishing());
    }
}
