/*
 * Tests the host-facing ZalritixEducationManager: initialising from an Application, opening the
 * main and login screens, and logging out, plus the refusal of an Activity as the context. The
 * callBack appends each report to reports, so the string form of the list shows whether success or
 * an error was reported, and how often.
 */
package com.zalritix.education.educationlib.apiwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.zalritix.education.baselib.utils.ZalritixSaveValueToShared;
import com.zalritix.education.businesslib.manager.ZalritixCodeManager;
import com.zalritix.education.educationlib.ZalritixEduMainActivity;
import com.zalritix.education.educationlib.code.view.login.ZalritixLoginActivity;
import com.zalritix.education.support.EduTestRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZalritixEducationManagerTest {
    @Rule
    public EduTestRule rule = new EduTestRule();

    private final List<String> reports = new ArrayList<>();
    private final ZalritixEducationManager.ZalritixInitCallBack callBack = new ZalritixEducationManager.ZalritixInitCallBack() {
        @Override
        public void initSuccess() {
            reports.add("success");
        }

        @Override
        public void initError(String errorMessage) {
            reports.add("error " + errorMessage);
        }
    };

    /**
     * The intent EduTestRule recorded for the screen must carry FLAG_ACTIVITY_NEW_TASK, since it
     * is started without an Activity in the chain.
     */
    private static void assertStarted(Class<?> screen) {
        assertTrue((EduTestRule.started(screen).getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** A host initialises from its Application, then opens the main screen, login, and signs out. */
    @Test
    public void hostInitialisesOpensLogsInAndOut() {
        Application app = RuntimeEnvironment.getApplication();
        ZalritixEducationManager manager = ZalritixEducationManager.getInstance();
        manager.initParam(app, "appId", "appKey", "appSecret", callBack);
        // Success is reported exactly once, by the time initParam returns.
        assertEquals("[success]", reports.toString());

        manager.openEducation();
        assertStarted(ZalritixEduMainActivity.class);
        manager.login();
        assertStarted(ZalritixLoginActivity.class);

        // The login flag is written straight to shared preferences so that logout has a logged-in
        // state to clear.
        ZalritixSaveValueToShared.getInstance().saveToSP(app, "isLogin", true);
        manager.logout();
        // After logout, ZalritixCodeManager reports the user as logged out.
        assertFalse(ZalritixCodeManager.getInstance().isLogin());
    }

    @Test
    public void initFromAnActivityThrowsAndReportsNothing() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        try {
            ZalritixEducationManager.getInstance().initParam(activity, "appId", "appKey", "appSecret", callBack);
            fail();
        } catch (RuntimeException e) {
            // The exception carries the fixed message that asks for initialisation in the
            // Application.
            assertEquals("请在Application中进行初始化!", e.getMessage());
        }
        // When initParam throws, neither initSuccess nor initError is called.
        assertEquals("[]", reports.toString());
    }
}
