/*
 * Walks the booking flow that follows a paid order. time() goes from the main screen's schedule
 * tab to the time screen, teachers() takes tomorrow's first time on to the teacher list, and the
 * tests book either from the list or from a teacher's detail screen. next() pulls each screen's
 * started Intent and builds the next activity from it, so extras such as the chosen date and time
 * travel along as in the app. Lists fill asynchronously from the server, so row() waits for
 * laid-out rows, while confirm() and bookedFrom() cover the dialog and the finish-then-success
 * ending of each booking.
 */
package com.zalritix.education.educationlib.code.view.order;

import static com.zalritix.education.support.EduTestRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalritix.education.baselib.utils.ZalritixDateUtils;
import com.zalritix.education.educationlib.R;
import com.zalritix.education.educationlib.ZalritixEduMainActivity;
import com.zalritix.education.educationlib.code.bean.category.ZalritixJumpProgramBean;
import com.zalritix.education.educationlib.code.bean.order.ZalritixTeacherDetailsBean;
import com.zalritix.education.educationlib.code.view.ZalritixVideoActivity;
import com.zalritix.education.educationlib.code.view.free.ZalritixScheduleSuccessActivity;
import com.zalritix.education.educationlib.code.view.teacher.ZalritixTeacherDetailActivity;
import com.zalritix.education.support.EduTestRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Calendar;

/** After payment: the sample user's paid order 1001, as the schedule tab's "预约" opens it. */
@RunWith(RobolectricTestRunner.class)
public class ZalritixReservationTest {
    @Rule
    public EduTestRule rule = new EduTestRule();

    /**
     * Robolectric's getNextStartedActivity removes the Intent it returns, so successive calls see
     * starts in order; the class check fails with both names if the click started something else,
     * and a click that started nothing fails on the null Intent.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static View row(Activity activity, int list, int position) {
        // The RecyclerView may not exist yet and its rows are laid out only after the adapter has
        // data, so the wait covers both; returning the itemView lets callers click the whole row
        // or find a button inside it.
        EduTestRule.waitFor(() -> activity.findViewById(list) != null
                && ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(position) != null);
        return ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The time screen, from the schedule tab's "预约" of the sample user's order 1001. */
    private static ZalritixSelectTimeActivity time() {
        ZalritixOrderActivityTest.login();
        ZalritixEduMainActivity main = Robolectric.buildActivity(ZalritixEduMainActivity.class).setup().get();
        main.findViewById(R.id.ll_project).performClick();
        // The first schedule row's tv_project_right1 is the button whose click starts the time
        // screen; next() then checks that class.
        row(main, R.id.project_recycler, 0).findViewById(R.id.tv_project_right1).performClick();
        return next(main, ZalritixSelectTimeActivity.class);
    }

    /** Tomorrow, first time (08:00). */
    private static ZalritixSelectTeacherActivity teachers() {
        ZalritixSelectTimeActivity time = time();
        // Date index 1 is tomorrow, matching get7date().get(1) in the test below; no time row is
        // tapped, so the first time stays selected when Next is pressed.
        row(time, R.id.rv_date_select, 1).performClick();
        time.findViewById(R.id.bt_select_time_next).performClick();
        return next(time, ZalritixSelectTeacherActivity.class);
    }

    /**
     * Assumes the click opens an AlertDialog at once; the latest dialog known to ShadowAlertDialog
     * is confirmed, so if the click showed none an older dialog would be clicked instead.
     */
    private static void confirm(View button) {
        button.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void bookedFrom(Activity screen) {
        // The screen finishes only after the server accepts the booking, so the wait on
        // isFinishing comes first; only then is the success screen's start queued for the check.
        EduTestRule.waitFor(screen::isFinishing);
        assertEquals(ZalritixScheduleSuccessActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void timeScreenOffersSevenDaysAndTheChosenDaysTimes() {
        ZalritixSelectTimeActivity time = time();
        // Seven dates are offered; after choosing tomorrow the time list holds 26 entries, and
        // Next without a time tap forwards the first of them, 08:00, with tomorrow's date string.
        assertEquals(7, ((RecyclerView) time.findViewById(R.id.rv_date_select)).getAdapter().getItemCount());
        row(time, R.id.rv_date_select, 1).performClick();
        assertEquals(26, ((RecyclerView) time.findViewById(R.id.rv_time_select)).getAdapter().getItemCount());
        time.findViewById(R.id.bt_select_time_next).performClick();
        ZalritixJumpProgramBean bean = shadowOf(time).getNextStartedActivity().getParcelableExtra(ZalritixJumpProgramBean.TAG);
        assertEquals(ZalritixDateUtils.get7date().get(1), bean.getSelectDateBean().getYearAndMonthAndDay());
        assertEquals("08:00", bean.getTime());
    }

    @Test
    public void noTimeLeftTodayHidesNext() {
        // The bean's timestamp is the current time the screen plans from; at 20:45 no time is left
        // today, so Next is hidden and the empty-result text shown.
        Calendar late = Calendar.getInstance();
        late.set(Calendar.HOUR_OF_DAY, 20);
        late.set(Calendar.MINUTE, 45);
        ZalritixJumpProgramBean bean = new ZalritixJumpProgramBean();
        bean.setTimestamp(late.getTimeInMillis());
        ZalritixSelectTimeActivity time = Robolectric.buildActivity(ZalritixSelectTimeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZalritixSelectTimeActivity.class)
                        .putExtra(ZalritixJumpProgramBean.TAG, bean)).setup().get();
        assertEquals(View.GONE, time.findViewById(R.id.bt_select_time_next).getVisibility());
        assertEquals("没有可选择的时间...", text(time, R.id.tv_load_result));
    }

    @Test
    public void teacherListBooksTheSlotWhichIsThenTaken() {
        ZalritixSelectTeacherActivity list = teachers();
        // text() returns the first tv_teacher_name in the hierarchy, which is row 0's; the row
        // click's Intent is kept unbuilt so the detail screen can be opened after the slot is
        // booked.
        View first = row(list, R.id.rv_select_teacher, 0);
        assertEquals("Emma", text(list, R.id.tv_teacher_name));
        first.performClick();
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        // Booking from row 0's own button takes the slot; bookedFrom consumes the success screen's
        // start, which is queued after the detail Intent already taken.
        confirm(first.findViewById(R.id.bt_reservation));
        bookedFrom(list);

        // the same teacher and slot from her detail screen, opened before the booking
        ZalritixTeacherDetailActivity detail = Robolectric.buildActivity(ZalritixTeacherDetailActivity.class, detailIntent).setup().get();
        EduTestRule.waitFor(() -> text(detail, R.id.title_text).length() > 0);
        // The detail screen still offers the same teacher and slot; the server refuses the booked
        // slot with a toast, and unlike a successful booking the screen stays open.
        confirm(detail.findViewById(R.id.bt_reservation));
        EduTestRule.waitFor(() -> "该时段已被预约".equals(EduTestRule.toast()));
        assertTrue(!detail.isFinishing());
    }

    @Test
    public void teacherDetailShowsTheTeacherAndBooks() {
        ZalritixSelectTeacherActivity list = teachers();
        row(list, R.id.rv_select_teacher, 0).performClick();
        ZalritixTeacherDetailActivity detail = next(list, ZalritixTeacherDetailActivity.class);
        // A non-empty title means the teacher data has arrived; the photo then opens the video
        // screen, and booking from the detail screen ends like the list: finish, then success
        // screen.
        EduTestRule.waitFor(() -> text(detail, R.id.title_text).length() > 0);
        assertEquals("Emma", text(detail, R.id.tv_teacher_name));
        assertEquals("I teach young learners through songs and stories.", text(detail, R.id.tv_teacher_introduction));
        detail.findViewById(R.id.iv_teacher_photo).performClick();
        assertEquals(ZalritixVideoActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        confirm(detail.findViewById(R.id.bt_reservation));
        bookedFrom(detail);
    }

    @Test
    public void teacherDetailTellsOfATeacherTheServerDoesNotKnow() {
        ZalritixSelectTeacherActivity list = teachers();
        row(list, R.id.rv_select_teacher, 0).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        // The teacher bean is read from the real Intent, its id changed to one the server lacks,
        // and put back, so every other extra stays as the list built it; setup() alone is enough
        // because the result is only a toast.
        ZalritixTeacherDetailsBean teacher = intent.getParcelableExtra(ZalritixTeacherDetailsBean.TAG);
        teacher.getTeacher().setTeacher_id(999);
        Robolectric.buildActivity(ZalritixTeacherDetailActivity.class, intent.putExtra(ZalritixTeacherDetailsBean.TAG, teacher)).setup();
        EduTestRule.waitFor(() -> "老师不存在".equals(EduTestRule.toast()));
    }

    @Test
    public void aTapOpensTheTappedTeacherWhenEntriesWithoutTeacherAreDropped() {
        ZalritixSelectTeacherActivity list = teachers();
        // Waiting for the server's row first means its list is already shown and cannot replace
        // the hand-made answer given next.
        row(list, R.id.rv_select_teacher, 0);
        ZalritixTeacherDetailsBean.TeacherBean jack = new ZalritixTeacherDetailsBean.TeacherBean();
        jack.setName("Jack");
        ZalritixTeacherDetailsBean withJack = new ZalritixTeacherDetailsBean();
        withJack.setTeacher(jack);
        ArrayList<ZalritixTeacherDetailsBean> answer = new ArrayList<>();
        // The first entry has no teacher and the second is Jack; the list drops the teacher-less
        // one, so Jack sits at row 0, and the tap opens Jack only if the click maps row positions
        // to the kept entries rather than to the raw answer.
        answer.add(new ZalritixTeacherDetailsBean());
        answer.add(withJack);
        list.showTeacherDetails(answer);
        row(list, R.id.rv_select_teacher, 0).performClick();
        ZalritixTeacherDetailsBean opened = shadowOf(list).getNextStartedActivity().getParcelableExtra(ZalritixTeacherDetailsBean.TAG);
        assertEquals("Jack", opened.getTeacher().getName());
    }

    @Test
    public void successReturnsToTheRunningMainScreenOnTheReadyPage() {
        ActivityController<ZalritixEduMainActivity> main = Robolectric.buildActivity(ZalritixEduMainActivity.class).setup();
        // The success screen is started straight from a running main screen with the teacher
        // list's TAG as its source, skipping the booking itself.
        ZalritixScheduleSuccessActivity.start(main.get(), ZalritixSelectTeacherActivity.TAG);
        ZalritixScheduleSuccessActivity success = next(main.get(), ZalritixScheduleSuccessActivity.class);
        success.findViewById(R.id.bt_schedule_success).performClick();
        Intent back = shadowOf(success).getNextStartedActivity();
        // CLEAR_TOP with SINGLE_TOP makes the system hand the Intent to the existing main screen
        // instead of creating a new one; newIntent below delivers it that way by hand.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
        assertTrue(success.isFinishing());

        main.newIntent(back);
        // The fragment is found by its tag, and its view exists only after the fragment
        // transaction has run, hence both waits before reading the TabLayout; index 1 is the tab
        // the success button asks for.
        EduTestRule.waitFor(() -> main.get().getSupportFragmentManager().findFragmentByTag("ZalritixProjectFragment") != null);
        Fragment project = main.get().getSupportFragmentManager().findFragmentByTag("ZalritixProjectFragment");
        EduTestRule.waitFor(() -> project.getView() != null);
        assertEquals(1, ((TabLayout) project.getView().findViewById(R.id.tl_project)).getSelectedTabPosition());
    }
}
