/*
 * Exercises the main screen's person tab in both login states, and the settings and about screens
 * reached from it. personTab() optionally signs in without a user object, builds the main screen,
 * waits for the start-up user fetch when logged in, then opens the tab and waits for its views.
 * Starts made by the tab are read from the application's record, while next() builds settings and
 * about screens from the Intent EduTestRule.started returns for that class. The last test only
 * checks the search screen's layout.
 */
package com.zalritix.education.educationlib.code.view.person;

import static com.zalritix.education.support.EduTestRule.signIn;
import static com.zalritix.education.support.EduTestRule.started;
import static com.zalritix.education.support.EduTestRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zalritix.education.baselib.utils.ZalritixSaveValueToShared;
import com.zalritix.education.businesslib.dbservice.ZalritixUserInfoService;
import com.zalritix.education.businesslib.manager.ZalritixCodeManager;
import com.zalritix.education.educationlib.R;
import com.zalritix.education.educationlib.ZalritixEduMainActivity;
import com.zalritix.education.educationlib.code.view.login.LoginTest;
import com.zalritix.education.educationlib.code.view.login.ZalritixLoginActivity;
import com.zalritix.education.educationlib.code.view.search.ZalritixSearchActivity;
import com.zalritix.education.educationlib.code.view.setting.ZalritixAboutAppActivity;
import com.zalritix.education.educationlib.code.view.setting.ZalritixSettingActivity;
import com.zalritix.education.support.EduTestRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersonTabTest {
    @Rule
    public EduTestRule rule = new EduTestRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** The person tab of the main screen (splash Intent); a returning user is fetched on start. */
    private ZalritixEduMainActivity personTab(boolean loggedIn) {
        if (loggedIn) {
            // With no user given, the name shown must come from the main screen's start-up fetch;
            // the wait below lets that fetch store the user before the tab is opened.
            signIn("13800138000", null);
        }
        ZalritixEduMainActivity main = Robolectric.buildActivity(ZalritixEduMainActivity.class,
                new Intent(app, ZalritixEduMainActivity.class)).setup().get();
        EduTestRule.waitFor(() -> !loggedIn || ZalritixUserInfoService.getInstance().getUser() != null);
        main.findViewById(R.id.ll_person).performClick();
        // tv_name exists only once the tab's fragment view is inflated, so this wait serves the
        // logged-out case too.
        EduTestRule.waitFor(() -> main.findViewById(R.id.tv_name) != null);
        return main;
    }

    private <T extends Activity> T next(Class<T> type) {
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    @Test
    public void loggedOutTabLogsInAndThenShowsTheUser() {
        ZalritixEduMainActivity main = personTab(false);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_register_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_login_already).getVisibility());

        main.findViewById(R.id.rl_register_login).performClick();
        // After logging in on the separate login screen, the same main screen instance swaps rows
        // and fills name and phone without being rebuilt; the phone keeps its first three and last
        // four digits and masks the middle four.
        LoginTest.logIn(next(ZalritixLoginActivity.class), "13800138000");

        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_login_already).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_register_login).getVisibility());
        assertEquals("Tom", text(main, R.id.tv_name));
        assertEquals("138****8000", text(main, R.id.tv_phone));
    }

    @Test
    public void theLoginFlagAloneShowsTheLoginRowButTheHeadOpensTheProfile() {
        // Only the shared-preferences flag is set, with no stored user, so the tab still shows the
        // login row while the head click opens the profile: the rows and the head read different
        // state.
        ZalritixSaveValueToShared.getInstance().saveToSP(app, "isLogin", true);
        ZalritixEduMainActivity main = personTab(false);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_register_login).getVisibility());
        main.findViewById(R.id.iv_person_head).performClick();
        assertEquals(ZalritixPersonDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedInRowsOpenProfileDialerSettingsAboutAndSignOut() {
        ZalritixEduMainActivity main = personTab(true);
        assertEquals("Tom", text(main, R.id.tv_name));
        main.findViewById(R.id.rl_login_already).performClick();
        assertEquals(ZalritixPersonDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.rl_service_hotline).performClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        // The hotline row starts ACTION_DIAL, which only opens the dialer with the number filled
        // in and needs no call permission.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        main.findViewById(R.id.rl_setting).performClick();
        ZalritixSettingActivity settings = next(ZalritixSettingActivity.class);
        // Each screen's title is compared with its string resource, so a changed resource text
        // does not break the check.
        assertEquals(settings.getString(R.string.string_setting), text(settings, R.id.title_text));

        settings.findViewById(R.id.rl_about_project).performClick();
        ZalritixAboutAppActivity about = next(ZalritixAboutAppActivity.class);
        assertEquals(about.getString(R.string.string_about_shijia_english), text(about, R.id.title_text));
        assertEquals("1.0", text(about, R.id.tv_version));
        about.findViewById(R.id.img_left).performClick();
        assertTrue(about.isFinishing());

        // Signing out finishes settings and clears the login flag; the main screen, still alive
        // underneath, switches back to the login row without being rebuilt.
        settings.findViewById(R.id.bt_sign_out).performClick();
        assertTrue(settings.isFinishing());
        assertFalse(ZalritixCodeManager.getInstance().isLogin());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_register_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_login_already).getVisibility());
    }

    @Test
    public void searchScreenOpensWithItsLayout() {
        Activity search = Robolectric.buildActivity(ZalritixSearchActivity.class,
                new Intent(app, ZalritixSearchActivity.class)).setup().get();
        // The layout's root is the first child of android.R.id.content, and the root's first child
        // must be the input field.
        ViewGroup content = search.findViewById(android.R.id.content);
        assertTrue(((ViewGroup) content.getChildAt(0)).getChildAt(0) instanceof EditText);
    }
}
