/*
 * Drives the main activity to its schedule tab and checks the three pages against the stub
 * server's seed. The checks cover which page a return from booking selects, what each row shows,
 * the activities its buttons start, and the states shown when logged out or offline. The helpers
 * chain: start optionally signs in and waits until the user service holds a user, tab opens the
 * schedule, page selects a tab and waits for that fragment's view, and row waits for a laid-out
 * list row. Every wait runs the main looper through EduTestRule.waitFor, because server answers
 * arrive on other threads. roomClient reads what the classroom join leaves in the log under the
 * tag RoomClient.
 */
package com.zalritix.education.educationlib.code.view.project;

import static com.zalritix.education.support.EduTestRule.signIn;
import static com.zalritix.education.support.EduTestRule.started;
import static com.zalritix.education.support.EduTestRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalritix.education.businesslib.dbservice.ZalritixUserInfoService;
import com.zalritix.education.businesslib.widget.ZalritixLoadResultView;
import com.zalritix.education.businesslib.widget.ptrpull.ptr.ZalritixPtrClassicFrameLayout;
import com.zalritix.education.educationlib.R;
import com.zalritix.education.educationlib.ZalritixEduMainActivity;
import com.zalritix.education.educationlib.code.bean.category.ZalritixJumpProgramBean;
import com.zalritix.education.educationlib.code.view.category.ZalritixProgramActivity;
import com.zalritix.education.educationlib.code.view.login.ZalritixLoginActivity;
import com.zalritix.education.educationlib.code.view.order.ZalritixSelectTeacherActivity;
import com.zalritix.education.educationlib.code.view.order.ZalritixSelectTimeActivity;
import com.zalritix.education.educationlib.code.view.project.activity.ZalritixTextbookPreviewActivity;
import com.zalritix.education.educationlib.code.view.project.adapter.ZalritixProjectPageAdapter;
import com.zalritix.education.support.EduTestRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The schedule tab of the seed's sample user (order 1001: 2 lessons finished, 1 ready, 3 to book). */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTabTest {
    /**
     * The rule restarts the stub server and resets the user service before each test, so every
     * test starts from the same seed with no user loaded.
     */
    @Rule
    public EduTestRule rule = new EduTestRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** The main screen, logged in as the login screen leaves it once the user has been fetched. */
    private ActivityController<ZalritixEduMainActivity> start(boolean loggedIn) {
        // The login values are stored before the activity is built, so the activity reads the
        // signed-in state during its setup.
        if (loggedIn) {
            signIn("13800138000", null);
        }
        ActivityController<ZalritixEduMainActivity> main = Robolectric.buildActivity(ZalritixEduMainActivity.class,
                new Intent(app, ZalritixEduMainActivity.class)).setup();
        if (loggedIn) {
            // Once the user service holds a user, the schedule requests that follow are made for
            // the seeded user rather than for no one.
            EduTestRule.waitFor(() -> ZalritixUserInfoService.getInstance().getUser() != null);
        }
        return main;
    }

    private ZalritixEduMainActivity tab(boolean loggedIn) {
        ZalritixEduMainActivity main = start(loggedIn).get();
        // The tab layout exists only after the schedule fragment has inflated, so tab waits for it
        // instead of reading it right after the click.
        main.findViewById(R.id.ll_project).performClick();
        EduTestRule.waitFor(() -> main.findViewById(R.id.tl_project) != null);
        return main;
    }

    /** The page shown, after picking it by its tab. */
    private static View page(ZalritixEduMainActivity main, int index) {
        ((TabLayout) main.findViewById(R.id.tl_project)).getTabAt(index).select();
        // The adapter's current fragment is null until the pager settles on a page, and a fragment
        // can exist before its view does; the wait checks both.
        ZalritixProjectPageAdapter pages = (ZalritixProjectPageAdapter) ((ViewPager) main.findViewById(R.id.vp_project)).getAdapter();
        EduTestRule.waitFor(() -> pages.getCurrentFragment() != null && pages.getCurrentFragment().getView() != null);
        return pages.getCurrentFragment().getView();
    }

    private static View row(View page, int position) {
        RecyclerView recycler = page.findViewById(R.id.project_recycler);
        // A view holder exists for a position only after the data has arrived and the list has
        // been laid out, so row waits for it.
        EduTestRule.waitFor(() -> recycler.findViewHolderForAdapterPosition(position) != null);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String roomClient() {
        EduTestRule.waitFor(() -> !ShadowLog.getLogsForTag("RoomClient").isEmpty());
        // Only the first message is read, so a test that joins twice would see its first join
        // here.
        return ShadowLog.getLogsForTag("RoomClient").get(0).msg;
    }

    @Test
    public void threePagesPickedByTheBookingAndRefreshedWhenShownAgain() {
        // The activity is built before the schedule tab has ever been shown, so the first new
        // intent has to create the tab itself.
        ActivityController<ZalritixEduMainActivity> controller = start(true);
        ZalritixEduMainActivity main = controller.get();
        // back from a booking before the tab was ever shown: made with newInstance("ready")
        controller.newIntent(new Intent(app, ZalritixEduMainActivity.class)
                .putExtra("fromClass", ZalritixSelectTeacherActivity.TAG).putExtra("fromType", "ready"));
        EduTestRule.waitFor(() -> main.findViewById(R.id.tl_project) != null);
        TabLayout tabs = main.findViewById(R.id.tl_project);
        ViewPager pager = main.findViewById(R.id.vp_project);
        // The three tab titles are joined with spaces so that one comparison checks both their
        // text and their order.
        assertEquals("待预约 待上课 已完成", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText());
        // A return with fromType "ready" selects the second page, index 1.
        assertEquals(1, pager.getCurrentItem());
        // then with selectTab("reserve")
        controller.newIntent(new Intent(app, ZalritixEduMainActivity.class)
                .putExtra("fromClass", ZalritixSelectTeacherActivity.TAG).putExtra("fromType", "reserve"));
        // No wait is needed here: the tab already exists, so fromType "reserve" switches the pager
        // to index 0 inside newIntent.
        assertEquals(0, pager.getCurrentItem());
        View reserve = page(main, 0);
        // Waiting for the first row lets the initial load finish, so the LOADING state seen below
        // can only come from the reload.
        row(reserve, 0);
        ZalritixLoadResultView state = reserve.findViewById(R.id.loading_view);
        // Leaving for the home tab and coming back must start a new request for the shown page.
        main.findViewById(R.id.ll_homepage).performClick();
        main.findViewById(R.id.ll_project).performClick();
        // Both waits are needed: seeing LOADING and then GONE proves a request ran and ended, not
        // that the first load simply stayed finished.
        EduTestRule.waitFor(() -> state.state == ZalritixLoadResultView.LOADING);
        EduTestRule.waitFor(() -> state.state == ZalritixLoadResultView.GONE);
    }

    @Test
    public void coursesToReserveShowCountsAndOpenBookingAndCourse() {
        // The seed's order 1001 has 1 lesson ready, 2 finished and 3 to book, and these appear on
        // the first row of the first page.
        View row = row(page(tab(true), 0), 0);
        assertEquals("Kids English Starter", text(row, R.id.tv_project_name));
        assertEquals("待上课：1", text(row, R.id.tv_project_time));
        assertEquals("已完成：2", text(row, R.id.tv_finish_num));
        assertEquals("待预约：3", text(row, R.id.tv_wait_reservation_num));
        assertEquals("预约", text(row, R.id.tv_project_right1));
        row.findViewById(R.id.tv_project_right1).performClick();
        ZalritixJumpProgramBean booking = started(ZalritixSelectTimeActivity.class).getParcelableExtra(ZalritixJumpProgramBean.TAG);
        assertEquals("1001", booking.getOrder_id());
        assertEquals(1, booking.getProgramset_id());
        // The booking bean carries the time of the click, so it has to fall within a minute of
        // now.
        assertTrue(Math.abs(booking.getTimestamp() - System.currentTimeMillis()) < 60000);
        row.findViewById(R.id.iv_content).performClick();
        // The course screen reads the same bean, but through the intent's extras bundle.
        ZalritixJumpProgramBean course = started(ZalritixProgramActivity.class).getExtras().getParcelable(ZalritixJumpProgramBean.TAG);
        assertEquals(1, course.getProgramset_id());
    }

    @Test
    public void loggedOutShowsNoDataAndATapOrAPullOpensLogin() {
        ZalritixEduMainActivity main = tab(false);
        ZalritixLoadResultView state = page(main, 0).findViewById(R.id.loading_view);
        assertEquals(ZalritixLoadResultView.NO_DATA, state.state);
        // Tapping the no-data view while logged out starts the login screen.
        state.performClick();
        started(ZalritixLoginActivity.class);
        // the courses to reserve and the lessons to attend: the pull's header closes again
        for (int i = 0; i < 2; i++) {
            ZalritixPtrClassicFrameLayout pull = page(main, i).findViewById(R.id.pull_to_refresh);
            pull.autoRefresh();
            // The pull starts login asynchronously, so the test waits for it. started then
            // consumes that intent, so the next pass waits for a new one.
            EduTestRule.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            started(ZalritixLoginActivity.class);
            // The header has to close by itself after login is opened; a pull that stayed
            // refreshing fails after 10 s.
            EduTestRule.waitFor(() -> !pull.isRefreshing());
        }
    }

    @Test
    public void offlineListsShowTheNetworkState() {
        ZalritixEduMainActivity main = start(true).get();
        // The network is cut only after start(true) has fetched the user, so the offline state
        // applies to the schedule requests alone.
        EduTestRule.setOnline(false);
        main.findViewById(R.id.ll_project).performClick();
        EduTestRule.waitFor(() -> main.findViewById(R.id.tl_project) != null);
        for (int i = 0; i < 3; i++) {
            assertEquals(ZalritixLoadResultView.NO_NETWORK, ((ZalritixLoadResultView) page(main, i).findViewById(R.id.loading_view)).state);
        }
    }

    @Test
    public void lessonToAttendEntersTheClassroomAndPreviewsTheTextbook() {
        View row = row(page(tab(true), 1), 0);
        assertEquals("Kids English Starter(第3课时)", text(row, R.id.tv_project_name));
        // The time is a date, a one-character weekday, a fixed 10:00 start and any end time.
        assertTrue(text(row, R.id.tv_project_time).matches("\\d{4}-\\d\\d-\\d\\d 周. 10:00-\\d\\d:\\d\\d"));
        assertEquals("Emma", text(row, R.id.tv_project_teacher_name));
        assertEquals("进入教室", text(row, R.id.tv_project_right1));
        row.findViewById(R.id.tv_project_right1).performClick();
        String joined = roomClient();
        // Each parameter is checked with contains, so their order and any other parameters in the
        // logged join do not matter.
        for (String param : new String[]{"serial=room5003", "userid=1", "userrole=2", "whiteboard=false"}) {
            assertTrue(joined, joined.contains(param));
        }
        assertEquals("课本预览", text(row, R.id.tv_project_right2));
        row.findViewById(R.id.tv_project_right2).performClick();
        // The getLongExtra default of 0 makes a missing lesson_id fail rather than pass.
        assertEquals(103, started(ZalritixTextbookPreviewActivity.class).getLongExtra("lesson_id", 0));
    }

    @Test
    public void finishedLessonPlaysItsRecordingAndShowsItsCourseware() {
        View row = row(page(tab(true), 2), 0);
        assertEquals("Kids English Starter(第2课时)", text(row, R.id.tv_project_name));
        assertEquals("已完成", text(row, R.id.tv_project_state));
        assertEquals("课程回放", text(row, R.id.tv_project_right1));
        row.findViewById(R.id.tv_project_right1).performClick();
        String played = roomClient();
        // The log message starts with the playback command and ends with the replay path of
        // schedule 5002, the finished lesson.
        assertTrue(played, played.startsWith("joinPlayBackRoom ") && played.endsWith("/replay/5002"));
        assertEquals("查看课件", text(row, R.id.tv_project_right2));
        row.findViewById(R.id.tv_project_right2).performClick();
        assertEquals(102, started(ZalritixTextbookPreviewActivity.class).getLongExtra("lesson_id", 0));
    }
}
