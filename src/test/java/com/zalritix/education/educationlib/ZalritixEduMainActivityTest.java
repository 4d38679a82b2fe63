/*
 * Exercises the main screen built from the Intent its launcher sends: bottom-tab switching, the
 * two-press back exit, and EventBus registration across recreation. main() runs the full lifecycle
 * through setup(). tab() polls the fragment manager until a tag appears, because fragments are
 * added asynchronously. assertTab compares a tab's text colour and icon resource with the selected
 * or normal pair. EduTestRule supplies the polling, toast and environment helpers.
 */
package com.zalritix.education.educationlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalritix.education.educationlib.code.view.ZalritixWebViewActivity;
import com.zalritix.education.support.EduTestRule;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The main screen as the splash starts it. */
@RunWith(RobolectricTestRunner.class)
public class ZalritixEduMainActivityTest {
    @Rule
    public EduTestRule rule = new EduTestRule();

    private ZalritixEduMainActivity main() {
        return Robolectric.buildActivity(ZalritixEduMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZalritixEduMainActivity.class)).setup().get();
    }

    /**
     * waitFor polls until the tag is found; the lookup is then repeated to return the fragment.
     */
    private static Fragment tab(ZalritixEduMainActivity main, String tag) {
        EduTestRule.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The tab's text colour is the selected one and its icon the selected icon, or both normal. */
    private static void assertTab(ZalritixEduMainActivity main, int text, int icon, boolean selected, int iconRes) {
        // The expected colour is resolved from resources, so the check holds whatever value the
        // colour resource defines.
        int color = main.getResources().getColor(selected ? R.color.home_bottom_tab_color : R.color.font_color_black2);
        assertEquals(color, ((TextView) main.findViewById(text)).getCurrentTextColor());
        // The Robolectric shadow records the resource id a drawable was made from, so the icon is
        // compared by id.
        assertEquals(iconRes, shadowOf(((ImageView) main.findViewById(icon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void eachTabShowsItsFragmentMadeOnceAndHighlightsItself() {
        ZalritixEduMainActivity main = main();
        Fragment home = tab(main, "ZalritixHomeFragment");
        assertTab(main, R.id.tv_homepage, R.id.iv_homepage, true, R.drawable.ic_home_selected);
        // On the home tab the scan button shows and the title text is hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_scan).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.title_text).getVisibility());
        main.findViewById(R.id.rl_search).performClick();
        // Tapping the search bar only shows a fixed toast.
        assertEquals("此模块正在开发过程中......", EduTestRule.toast());

        // Each row holds the tab's click target, its text view, its icon view, the expected
        // selected icon and the expected title string.
        int[][] tabs = {{R.id.ll_category, R.id.tv_category, R.id.iv_category, R.drawable.ic_category_selected, R.string.category_name},
                {R.id.ll_project, R.id.tv_project, R.id.iv_project, R.drawable.ic_project_selected, R.string.project_name},
                {R.id.ll_person, R.id.tv_person, R.id.iv_person, R.drawable.ic_person_selected, R.string.personal_name}};
        String[] tags = {"ZalritixCategoryFragment", "ZalritixProjectFragment", "ZalritixPersonFragment"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i][0]).performClick();
            Fragment shown = tab(main, tags[i]);
            // Switching tabs hides the home fragment instead of removing it, and shows the new
            // tab's fragment.
            EduTestRule.waitFor(() -> home.isHidden() && shown.isVisible());
            assertTab(main, tabs[i][1], tabs[i][2], true, tabs[i][3]);
            assertTab(main, R.id.tv_homepage, R.id.iv_homepage, false, R.drawable.ic_home_normal);
            assertEquals(main.getString(tabs[i][4]), ((TextView) main.findViewById(R.id.title_text)).getText().toString());
            // The search bar appears on the home tab only.
            assertEquals(View.GONE, main.findViewById(R.id.rl_search).getVisibility());
        }
        // Going home and back to category must reuse the fragments made earlier; assertSame
        // compares the instances.
        Fragment category = tab(main, tags[0]);
        main.findViewById(R.id.ll_homepage).performClick();
        main.findViewById(R.id.ll_category).performClick();
        EduTestRule.waitFor(() -> home.isHidden() && category.isVisible());
        assertSame(category, tab(main, tags[0]));
        assertSame(home, tab(main, "ZalritixHomeFragment"));
    }

    @Test
    public void backShowsTheTipThenASecondPressClosesEveryScreen() {
        ZalritixEduMainActivity main = main();
        // A second screen is open at the same time, so the test can show that the second back
        // press finishes every screen, not only the main one.
        ZalritixWebViewActivity other = Robolectric.buildActivity(ZalritixWebViewActivity.class,
                new Intent(main, ZalritixWebViewActivity.class).putExtra("htmlUrl", "about:blank")).setup().get();
        main.onBackPressed();
        // The first press only shows the exit tip and leaves the activity running.
        assertEquals(main.getString(R.string.string_exit_tip), EduTestRule.toast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(other.isFinishing());
    }

    @Test
    public void aRecreatedMainScreenLeavesTheEventBus() {
        ActivityController<ZalritixEduMainActivity> controller = Robolectric.buildActivity(ZalritixEduMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZalritixEduMainActivity.class)).setup();
        ZalritixEduMainActivity old = controller.get();
        // recreate destroys the old instance and builds a new one. The old instance must have
        // unregistered, and the new one registered.
        controller.recreate();
        assertFalse(EventBus.getDefault().isRegistered(old));
        assertTrue(EventBus.getDefault().isRegistered(controller.get()));
    }
}
