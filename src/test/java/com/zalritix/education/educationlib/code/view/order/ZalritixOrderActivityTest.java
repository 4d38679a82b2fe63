/*
 * Drives the order screen end to end under Robolectric against the test server. login() stores a
 * signed-in sample user. order() reaches the order screen the way a user does: it opens a course
 * screen, waits for its price, presses buy and starts the activity from the Intent that press
 * produced. The tests then press the order screen's own buy button and read the outcome from
 * toasts and from what the screen starts next, so each check depends on the login state at the
 * moment of the click, not when the screen was created.
 */
package com.zalritix.education.educationlib.code.view.order;

import static com.zalritix.education.support.EduTestRule.signIn;
import static com.zalritix.education.support.EduTestRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalritix.education.businesslib.bean.person.ZalritixUserInfoBean;
import com.zalritix.education.educationlib.R;
import com.zalritix.education.educationlib.code.bean.category.ZalritixJumpProgramBean;
import com.zalritix.education.educationlib.code.view.category.ZalritixProgramActivity;
import com.zalritix.education.educationlib.code.view.login.ZalritixLoginActivity;
import com.zalritix.education.support.EduTestRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZalritixOrderActivityTest {
    @Rule
    public EduTestRule rule = new EduTestRule();

    /** What the login screen leaves for the seed's sample user. */
    static void login() {
        // Id and mobile are set to those of the seed's sample user, so the screens act as that
        // account.
        ZalritixUserInfoBean user = new ZalritixUserInfoBean();
        user.setId(1);
        user.setMobile("13800138000");
        signIn("13800138000", user);
    }

    /** The order screen, from the Intent the course screen's buy button builds. */
    private static ZalritixOrderActivity order(long courseId) {
        ZalritixJumpProgramBean bean = new ZalritixJumpProgramBean();
        bean.setProgramset_id(courseId);
        final ZalritixProgramActivity program = Robolectric.buildActivity(ZalritixProgramActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZalritixProgramActivity.class)
                        .putExtra(ZalritixJumpProgramBean.TAG, bean)).setup().get();
        // The course screen fills its price from the server asynchronously, so waiting for a
        // non-empty tv_pay_num keeps the buy click from running before the course data is there.
        EduTestRule.waitFor(() -> text(program, R.id.tv_pay_num).length() > 0);
        program.findViewById(R.id.bt_buy).performClick();
        // getNextStartedActivity hands over the Intent the buy click started, so the order screen
        // gets exactly the extras the course screen built.
        return Robolectric.buildActivity(ZalritixOrderActivity.class,
                shadowOf(program).getNextStartedActivity()).setup().get();
    }

    @Test
    public void alipayAnswersUnpaidSoTheOrderStaysUnpaid() {
        login();
        ZalritixOrderActivity order = order(1);
        // These expected strings follow the seed's course 1; the discount carries a leading minus
        // and both amounts show two decimals.
        assertEquals("Kids English Starter", text(order, R.id.tv_order_program_title));
        assertEquals("-¥201.00", text(order, R.id.tv_order_offer_price));
        assertEquals("¥1099.00", text(order, R.id.tv_pay_num));

        // Buying with the default payment choice goes to the server, which answers unpaid, so the
        // screen shows its failure toast and, as the null check below proves, starts no further
        // screen.
        order.findViewById(R.id.bt_buy).performClick();
        EduTestRule.waitFor(() -> "支付失败！".equals(EduTestRule.toast()));
        assertNull(shadowOf(order).getNextStartedActivity());
    }

    @Test
    public void weChatLoginAndSignFailure() {
        // Course 999 is not in the seed, and the screen is built directly without login, so the
        // first buy must send the user to the login screen rather than pay.
        ZalritixJumpProgramBean bean = new ZalritixJumpProgramBean();
        bean.setProgramset_id(999);
        ZalritixOrderActivity order = Robolectric.buildActivity(ZalritixOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZalritixOrderActivity.class)
                        .putExtra(ZalritixJumpProgramBean.TAG, bean)).setup().get();
        order.findViewById(R.id.bt_buy).performClick();
        assertEquals(ZalritixLoginActivity.class.getName(),
                shadowOf(order).getNextStartedActivity().getComponent().getClassName());

        // Logging in after the screen was created still takes effect, because the buy click checks
        // the login state when it runs; the WeChat choice answers at once with a toast, so no wait
        // is needed there.
        login();
        order.findViewById(R.id.ll_pay_wechat).performClick();
        order.findViewById(R.id.bt_buy).performClick();
        assertEquals("正在开发.....", EduTestRule.toast());

        // no course 999 on the server: no signature
        order.findViewById(R.id.rb_alipay).performClick();
        // Switching back to Alipay makes the click ask for an order signature for course 999; the
        // server has none, so the signature failure toast arrives after the asynchronous answer.
        order.findViewById(R.id.bt_buy).performClick();
        EduTestRule.waitFor(() -> "获取订单签名失败！".equals(EduTestRule.toast()));
    }
}
