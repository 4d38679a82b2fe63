/*
 * Checks the app's start from end to end. First it checks what App's onCreate leaves behind: the
 * code mode, the database session, the installed LeakCanary, and that no com.tencent class owns
 * the uncaught-exception handler. Then it runs the splash until it starts the main activity,
 * builds that activity from the splash's intent and prints the texts it shows. collectTexts walks
 * the view tree depth first and skips any subtree that is not shown.
 */
package com.zalritix.education.shijiaeducation;

import static com.zalritix.education.support.EduTestRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.leakcanary.LeakCanary;
import com.zalritix.education.businesslib.greendao.ZalritixDbCore;
import com.zalritix.education.businesslib.manager.ZalritixCodeManager;
import com.zalritix.education.educationlib.ZalritixEduMainActivity;
import com.zalritix.education.support.EduTestRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: App, then the launcher's splash, then the main screen. Also the README's start
 * command, which prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadWindowActivityTest {

    @Rule
    public EduTestRule rule = new EduTestRule();

    @Test
    public void appStartsAndSplashHandsOnToTheMainScreen() {
        // Robolectric creates the application from the manifest for each test, so it must be App.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // isFeiBoMode is read from the code manager's singleton after App has run.
        assertTrue(ZalritixCodeManager.getInstance().isFeiBoMode());
        assertNotNull(ZalritixDbCore.getDaoSession());
        // The rule clears LeakCanary's watcher after each test, so a non-null watcher here means
        // App installed it again in this test.
        assertNotNull(LeakCanary.installedRefWatcher());
        // a debuggable build never starts Bugly, which would take the uncaught-exception handler
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // A missing handler passes; only a handler whose class is in com.tencent fails.
        assertFalse(handler != null && handler.getClass().getName().startsWith("com.tencent"));

        LoadWindowActivity splash = Robolectric.buildActivity(LoadWindowActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.iv_loading).getVisibility());
        // Back is swallowed; the splash's 2 s timer runs in real time
        assertTrue(splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        // The splash finishes when it hands on, so waiting for that also waits for its intent to
        // the next screen.
        waitFor(() -> splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ZalritixEduMainActivity.class.getName(), next.getComponent().getClassName());

        // Building from the splash's own intent gives the main activity whatever extras the splash
        // passed.
        ZalritixEduMainActivity main = Robolectric.buildActivity(ZalritixEduMainActivity.class, next).setup().get();
        List<String> texts = new ArrayList<>();
        waitFor(() -> {
            // The list is cleared on each pass, so every count comes from one walk while the
            // screen is still loading. More than six texts is taken as the screen having filled
            // in.
            texts.clear();
            collectTexts(main.getWindow().getDecorView(), texts);
            return texts.size() > 6;
        });
        System.out.println("The app started; the main screen shows: " + texts);
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is hidden, so the whole subtree is
        // skipped.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out, so only visible words are printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
