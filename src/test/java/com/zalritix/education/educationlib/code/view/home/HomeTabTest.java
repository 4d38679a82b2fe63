/*
 * Robolectric checks of the main screen's home tab, built from the seeded home page, and of the
 * screens its taps open: course, trial, login, category tab, web page and video. The home list has
 * five rows: banner, category icons and three panels. row, item, panel and bannerPage scroll to a
 * position and poll until its view exists, because RecyclerView and ViewPager create views only
 * for laid-out positions. main() must run first, since these helpers read the activity it stores.
 * The video tests move Robolectric's clock by the player's DURATION_MS to reach the end of
 * playback.
 */
package com.zalritix.education.educationlib.code.view.home;

import static com.zalritix.education.support.EduTestRule.signIn;
import static com.zalritix.education.support.EduTestRule.started;
import static com.zalritix.education.support.EduTestRule.text;
import static com.zalritix.education.support.EduTestRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalritix.education.businesslib.widget.ZalritixLoadResultView;
import com.zalritix.education.businesslib.widget.ZalritixWebView;
import com.zalritix.education.businesslib.widget.ijkplayer.ZalritixIjkVideoView;
import com.zalritix.education.businesslib.widget.ptrpull.ptr.ZalritixPtrClassicFrameLayout;
import com.zalritix.education.educationlib.R;
import com.zalritix.education.educationlib.ZalritixEduMainActivity;
import com.zalritix.education.educationlib.code.bean.category.ZalritixJumpProgramBean;
import com.zalritix.education.educationlib.code.view.ZalritixVideoActivity;
import com.zalritix.education.educationlib.code.view.ZalritixWebViewActivity;
import com.zalritix.education.educationlib.code.view.category.ZalritixProgramActivity;
import com.zalritix.education.educationlib.code.view.free.ZalritixFreePickUpActivity;
import com.zalritix.education.educationlib.code.view.login.ZalritixLoginActivity;
import com.zalritix.education.support.EduTestRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/** The home tab of the main screen with the seed's home page, and the screens its taps open. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    @Rule
    public EduTestRule rule = new EduTestRule();

    /**
     * The application context, used to build the explicit Intent for the main screen.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by main(); row, panel, bannerPage and categoryShown all read it, so each test calls
     * main() before using them.
     */
    private ZalritixEduMainActivity main;

    private ZalritixEduMainActivity main() {
        main = Robolectric.buildActivity(ZalritixEduMainActivity.class, new Intent(app, ZalritixEduMainActivity.class)).setup().get();
        return main;
    }

    /** Home row: 0 banner, 1 category icons, 2-4 panels (MOBILE2, MOBILE1, MOBILE3). */
    private View row(int position) {
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // The home list fills in asynchronously; five items means the banner, the icons and all
        // three panels have arrived.
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        list.scrollToPosition(position);
        return item(list, position);
    }

    private static View item(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null until that position has been laid out
        // after the scroll, so the method polls before reading itemView.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first grid entry of a panel row, or the grid of its other entries. */
    private View panel(int row, boolean grid) {
        // A panel row holds a grid list whose item 0 is the panel's big first entry; with grid
        // set, the inner pannel_recyle_view holding the remaining entries is returned instead.
        View panel = item(row(row).findViewById(R.id.list_grid_view), 0);
        return grid ? panel.findViewById(R.id.pannel_recyle_view) : panel;
    }

    /** The banner's page of that position, found where the pager lays it out. */
    private View bannerPage(int position) {
        // The banner's first child is its ViewPager.
        ViewPager pager = (ViewPager) ((ViewGroup) row(0).findViewById(R.id.banner)).getChildAt(0);
        pager.setCurrentItem(position, false);
        // A page's left edge is position × (pager width + page margin); with width 320 and margin
        // 0, position 2 sits at 640. The pager's child index does not follow page position, so the
        // page is found by this edge.
        int left = position * (pager.getWidth() + pager.getPageMargin());
        // A one-element array lets the lambda hand out the page it found, since captured locals
        // must be effectively final.
        View[] page = new View[1];
        waitFor(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).getLeft() == left) {
                    page[0] = pager.getChildAt(i);
                }
            }
            return page[0] != null;
        });
        return page[0];
    }

    private long courseOf(Intent intent) {
        // Reads the course id from the ZalritixJumpProgramBean that the course screen's Intent
        // carries.
        return ((ZalritixJumpProgramBean) intent.getParcelableExtra(ZalritixJumpProgramBean.TAG)).getProgramset_id();
    }

    @Test
    public void homeShowsBannerCategoriesAndPanelsAndPullingReloads() {
        main();
        ViewPager pager = (ViewPager) ((ViewGroup) row(0).findViewById(R.id.banner)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        // The banner has three pages and shows page 1 once it has settled.
        waitFor(() -> pager.getCurrentItem() == 1);
        assertEquals("自然拼读", text(item(row(1).findViewById(R.id.horizontal_recycle_view), 1), R.id.horizontal_title));
        assertEquals("热门课程", text(row(2), R.id.categoryTv));
        assertEquals("Kids English Starter", text(panel(2, false), R.id.tv_title));
        // The MOBILE2 panel's grid holds two more entries beside its big first one.
        assertEquals(2, ((RecyclerView) panel(2, true)).getAdapter().getItemCount());
        RecyclerView speaking = (RecyclerView) panel(4, true);
        // In the MOBILE3 panel, only the second grid entry is a video and shows the play mark.
        assertEquals(View.GONE, item(speaking, 0).findViewById(R.id.iv_play_logo).getVisibility());
        assertEquals(View.VISIBLE, item(speaking, 1).findViewById(R.id.iv_play_logo).getVisibility());

        ZalritixLoadResultView state = main.findViewById(R.id.home_load_view);
        ((ZalritixPtrClassicFrameLayout) main.findViewById(R.id.with_pull_to_refresh_frame)).autoRefresh();
        waitFor(() -> state.state == ZalritixLoadResultView.LOADING);
        waitFor(() -> state.state == ZalritixLoadResultView.GONE);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aNullPanelShowsAsAPlaceholder() {
        // The seed is changed before main(), so the home data that loads contains it: a null goes
        // in at the front of home entry 3's panel_info.
        List<Map<String, Object>> home = (List<Map<String, Object>>) EduTestRule.seed().get("home");
        ((List<Object>) home.get(3).get("panel_info")).add(0, null);
        main();
        RecyclerView panels = row(3).findViewById(R.id.list_grid_view);
        // The null panel becomes a placeholder item rather than being dropped or failing, so the
        // row still has two items and the real MOBILE1 panel follows at index 1.
        assertEquals(2, panels.getAdapter().getItemCount());
        // the MOBILE1 panel after the placeholder
        assertEquals("Phonics A to Z", text(item((RecyclerView) item(panels, 1), 0), R.id.tv_title));
    }

    @Test
    public void offlineShowsTheNetworkStateAndATapRetries() {
        // Going offline before the screen is built makes the first load end in NO_NETWORK; going
        // online again and tapping the state view starts a reload, which then fills all five rows.
        EduTestRule.setOnline(false);
        main();
        ZalritixLoadResultView state = main.findViewById(R.id.home_load_view);
        assertEquals(ZalritixLoadResultView.NO_NETWORK, state.state);
        EduTestRule.setOnline(true);
        state.performClick();
        waitFor(() -> state.state == ZalritixLoadResultView.GONE);
        assertEquals(5, ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void tapsOpenTheCourseTheTrialOrTheCategoryTab() {
        main();
        // Banner page 0 opens course 1. Page 2 leads to the trial: without a session it goes
        // through login, passing the trial screen's name as "nextTodo", and after signIn it opens
        // the trial directly.
        bannerPage(0).performClick();
        assertEquals(1, courseOf(started(ZalritixProgramActivity.class)));
        bannerPage(2).performClick();
        assertEquals("ZalritixFreePickUpActivity", started(ZalritixLoginActivity.class).getStringExtra("nextTodo"));
        signIn("13800138000", null);
        bannerPage(2).performClick();
        started(ZalritixFreePickUpActivity.class);
        // MOBILE2: the big entry is temp_info 0, the grid holds the rest
        item((RecyclerView) panel(2, true), 0).performClick();
        assertEquals(2, courseOf(started(ZalritixProgramActivity.class)));

        // a category icon, then a panel's "more": the category tab with that category
        item(row(1).findViewById(R.id.horizontal_recycle_view), 1).findViewById(R.id.horizontal_img).performClick();
        waitFor(() -> categoryShown(1));
        main.findViewById(R.id.ll_homepage).performClick();
        row(4).findViewById(R.id.rl_more).performClick();
        waitFor(() -> categoryShown(2));
    }

    private boolean categoryShown(int index) {
        TabLayout tabs = main.findViewById(R.id.tl_category);
        // tl_category is null until the category tab's views exist; waitFor polls this method, so
        // it must return false instead of throwing.
        return tabs != null && tabs.isShown() && tabs.getTabCount() == 3 && tabs.getSelectedTabPosition() == index;
    }

    @Test
    public void webPageShowsTheUrlAndItsLinkOpensTheCourse() throws Exception {
        main();
        bannerPage(1).performClick();
        ZalritixWebViewActivity web = Robolectric.buildActivity(ZalritixWebViewActivity.class, started(ZalritixWebViewActivity.class)).setup().get();
        assertEquals("About us", ((TextView) web.findViewById(R.id.title_text)).getText().toString());
        WebView view = ((ZalritixWebView) web.findViewById(R.id.zalritix_web_view)).getWebView();
        // The web screen loads the banner's relative link against the server's base URL.
        assertEquals(EduTestRule.server().baseUrl() + "page/about", shadowOf(view).getLastLoadedUrl());
        // what the page's link calls: APP_NATIVE.openPage('goto_detail','{"course_id":1}')
        Object bridge = shadowOf(view).getJavascriptInterface("APP_NATIVE");
        // The bridge method is called by reflection the way the page's script would call it;
        // setAccessible lets invoke through even if the bridge's class is not public.
        Method openPage = bridge.getClass().getMethod("openPage", String.class, String.class);
        openPage.setAccessible(true);
        openPage.invoke(bridge, "goto_detail", "{\"course_id\":1}");
        assertEquals(1, courseOf(started(ZalritixProgramActivity.class)));
        // The title bar's left button closes the web screen.
        web.findViewById(R.id.img_left).performClick();
        assertTrue(web.isFinishing());
    }

    /** The video entry of the MOBILE3 panel, playing. */
    private ActivityController<ZalritixVideoActivity> video() {
        main();
        // The second grid entry of the MOBILE3 panel opens the video screen, with the absolute
        // media URL as the "url" extra.
        item((RecyclerView) panel(4, true), 1).performClick();
        Intent intent = started(ZalritixVideoActivity.class);
        assertEquals(EduTestRule.server().baseUrl() + "media/teachers.mp4", intent.getStringExtra("url"));
        ActivityController<ZalritixVideoActivity> video = Robolectric.buildActivity(ZalritixVideoActivity.class, intent).setup();
        View spinner = video.get().findViewById(R.id.loading_view);
        View title = video.get().findViewById(R.id.controller_title);
        // While the player prepares, the spinner shows and the controller title stays hidden; once
        // the spinner is gone the title shows the video's name.
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertFalse(title.isShown());
        waitFor(() -> spinner.getVisibility() == View.GONE);
        assertTrue(title.isShown());
        assertEquals("Meet our teachers", ((TextView) title).getText().toString());
        return video;
    }

    @Test
    public void videoPlaysAndClosesAtItsEnd() {
        ZalritixVideoActivity video = video().get();
        // Moving the clock by one full duration plays the video to its end, and the screen then
        // closes itself.
        ShadowSystemClock.advanceBy(Duration.ofMillis(IjkMediaPlayer.DURATION_MS));
        waitFor(video::isFinishing);
    }

    @Test
    public void pausedVideoDoesNotEndAndItsBackClosesIt() {
        ActivityController<ZalritixVideoActivity> video = video().pause();
        // After pause, even twice the duration and an idle main looper do not end playback, so the
        // screen stays open until its own back button closes it.
        ShadowSystemClock.advanceBy(Duration.ofMillis(2 * IjkMediaPlayer.DURATION_MS));
        waitFor(() -> shadowOf(Looper.getMainLooper()).isIdle());
        assertFalse(video.get().isFinishing());
        video.get().findViewById(R.id.controller_back).performClick();
        assertTrue(video.get().isFinishing());
    }

    @Test
    public void videoLeftWithTheSystemBackReleasesItsPlayer() throws Exception {
        ActivityController<ZalritixVideoActivity> video = video();
        // The system back is followed by the whole pause, stop and destroy sequence; the video
        // view's mediaPlayer field, read by reflection, must then be null, which shows the player
        // was released.
        video.get().onBackPressed();
        video.pause().stop().destroy();
        Field player = ZalritixIjkVideoView.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        assertNull(player.get(video.get().findViewById(R.id.video_view)));
    }
}
