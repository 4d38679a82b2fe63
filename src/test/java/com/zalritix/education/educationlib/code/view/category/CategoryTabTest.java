/*
 * Tests the main screen's category tab against data from EduTestRule's server. It covers one tab
 * per category, a category requested from home before the list loads, the offline state with a
 * retry, paged course lists, a failed later page, and a single request for the next page. main()
 * and categoryTab() bring up the screen and switch to the tab. firstPageShown() reaches the
 * starting state for the list tests: the first category showing its first page and the load-more
 * footer. Every check polls through EduTestRule.waitFor because loading runs asynchronously.
 */
package com.zalritix.education.educationlib.code.view.category;

import static com.zalritix.education.support.EduTestRule.text;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalritix.education.businesslib.widget.ZalritixLoadResultView;
import com.zalritix.education.businesslib.widget.ptrpull.ptr.ZalritixPtrClassicFrameLayout;
import com.zalritix.education.educationlib.R;
import com.zalritix.education.educationlib.ZalritixEduMainActivity;
import com.zalritix.education.educationlib.code.bean.category.ZalritixJumpProgramBean;
import com.zalritix.education.support.EduTestRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CategoryTabTest {
    @Rule
    public EduTestRule rule = new EduTestRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** The main screen from the Intent the splash screen starts it with. */
    private ZalritixEduMainActivity main() {
        return Robolectric.buildActivity(ZalritixEduMainActivity.class, new Intent(app, ZalritixEduMainActivity.class)).setup().get();
    }

    /** Taps the category tab and waits for it to be shown. */
    private static void categoryTab(final ZalritixEduMainActivity main) {
        main.findViewById(R.id.ll_category).performClick();
        EduTestRule.waitFor(() -> main.findViewById(R.id.tl_category) != null);
    }

    @Test
    public void categoryTabShowsOneTabPerCategory() {
        ZalritixEduMainActivity main = main();
        categoryTab(main);
        final TabLayout tabs = main.findViewById(R.id.tl_category);
        EduTestRule.waitFor(() -> tabs.getTabCount() == 3);
        // The first and third tab titles match the seeded category names.
        assertEquals("少儿英语", tabs.getTabAt(0).getText().toString());
        assertEquals("外教口语", tabs.getTabAt(2).getText().toString());
        // The pager has one page per tab.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.vp_category)).getAdapter().getCount());
    }

    @Test
    public void categoryAskedForFromHomeIsSelectedWhenTheListArrives() {
        final ZalritixEduMainActivity main = main();
        // Called before the category tab exists. With this seed, the argument 3 ends up selecting
        // position 2 in both the TabLayout and the ViewPager once the list arrives.
        main.showCategory(3);
        EduTestRule.waitFor(() -> main.findViewById(R.id.tl_category) != null);
        final TabLayout tabs = main.findViewById(R.id.tl_category);
        EduTestRule.waitFor(() -> tabs.getTabCount() == 3);
        assertEquals(2, tabs.getSelectedTabPosition());
        assertEquals(2, ((ViewPager) main.findViewById(R.id.vp_category)).getCurrentItem());
    }

    @Test
    public void offlineShowsTheNetworkStateAndATapRetries() {
        EduTestRule.setOnline(false);
        ZalritixEduMainActivity main = main();
        categoryTab(main);
        ZalritixLoadResultView state = main.findViewById(R.id.category_load_view);
        // The load view's state field is 3 while offline and 4 after a successful retry.
        assertEquals(3, state.state);
        EduTestRule.setOnline(true);
        // Tapping the state view repeats the category request.
        state.performClick();
        final TabLayout tabs = main.findViewById(R.id.tl_category);
        EduTestRule.waitFor(() -> tabs.getTabCount() == 3);
        assertEquals(4, state.state);
    }

    /** The first category's page once its first page of courses is shown. */
    private View firstPageShown() {
        ZalritixEduMainActivity main = main();
        categoryTab(main);
        final ViewPager pager = main.findViewById(R.id.vp_category);
        EduTestRule.waitFor(() -> pager.getAdapter().getCount() == 3);
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        final RecyclerView list = page.findViewById(R.id.rv_category_page);
        // page 1 holds 10 rows, plus the load-more footer
        EduTestRule.waitFor(() -> list.getAdapter().getItemCount() == 11 && list.findViewHolderForAdapterPosition(0) != null);
        return page;
    }

    @Test
    public void coursesLoadByPagesAndATapOpensTheRowShown() {
        View page = firstPageShown();
        final RecyclerView list = page.findViewById(R.id.rv_category_page);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Kids English Starter", text(row, R.id.tv_title));
        assertEquals("100人观看", text(row, R.id.tv_watch_num));
        assertEquals("11人在学", text(row, R.id.tv_learn_num)); // 10 in the seed and the sample user
        assertEquals("6课时/25分钟", text(row, R.id.course_duration_text));
        assertEquals("Speak simple English with confidence (level 2).", text(row, R.id.tv_course_introduction));

        // scrolling to the end appends page 2 (one course) under the first ten
        list.smoothScrollToPosition(10);
        // Twelve items: the ten rows, the one course from page 2, and the footer.
        EduTestRule.waitFor(() -> list.getAdapter().getItemCount() == 12 && list.findViewHolderForAdapterPosition(10) != null);
        View last = list.findViewHolderForAdapterPosition(10).itemView;
        assertEquals("Reading Club", text(last, R.id.tv_title));
        last.performClick();
        Intent started = EduTestRule.started(ZalritixProgramActivity.class);
        // The program screen receives a ZalritixJumpProgramBean carrying the tapped course's
        // programset id, 11 for Reading Club.
        assertEquals(11, ((ZalritixJumpProgramBean) started.getParcelableExtra(ZalritixJumpProgramBean.TAG)).getProgramset_id());

        // pulling down reloads page 1 alone
        ((ZalritixPtrClassicFrameLayout) page.findViewById(R.id.category_pull_to_refresh_frame)).autoRefresh();
        // A pull-to-refresh brings the count back to 11, replacing the appended page rather than
        // adding to it.
        EduTestRule.waitFor(() -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void aFailedNextPageKeepsTheRowsShown() {
        View page = firstPageShown();
        RecyclerView list = page.findViewById(R.id.rv_category_page);
        // With the server stopped, the page 2 request fails.
        EduTestRule.server().stop();
        list.smoothScrollToPosition(10);
        // The failure is logged under the page fragment's simple class name; the first log entry
        // shows the request has finished.
        EduTestRule.waitFor(() -> !ShadowLog.getLogsForTag(ZalritixCategoryPageFragment.class.getSimpleName()).isEmpty());
        // The page's load view stays hidden and the list stays visible, so the rows already loaded
        // remain in view.
        assertEquals(ZalritixLoadResultView.GONE, ((ZalritixLoadResultView) page.findViewById(R.id.category_page_load_view)).state);
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void stoppingAtTheEndAgainWhileTheNextPageIsOnItsWayAsksForItOnce() {
        View page = firstPageShown();
        RecyclerView list = page.findViewById(R.id.rv_category_page);
        // the server answers each request while holding its own lock: holding it keeps page 2 on its way
        synchronized (EduTestRule.server()) {
            list.smoothScrollToPosition(10);
            EduTestRule.waitFor(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !list.canScrollVertically(1));
            // Scrolling away and back to the end while page 2 is held triggers the load-more check
            // a second time.
            list.scrollToPosition(5);
            EduTestRule.waitFor(() -> list.canScrollVertically(1));
            list.smoothScrollToPosition(10);
            EduTestRule.waitFor(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !list.canScrollVertically(1));
        }
        // Waits half a second after the lock is released so that a duplicate request, if any,
        // would have time to add rows before the count.
        long settled = System.currentTimeMillis() + 500;
        EduTestRule.waitFor(() -> System.currentTimeMillis() > settled);
        // ten rows, Reading Club once, and the footer
        assertEquals(12, list.getAdapter().getItemCount());
    }
}
