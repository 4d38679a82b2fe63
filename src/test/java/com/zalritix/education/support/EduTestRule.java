/*
 * Starts each test on a freshly seeded stub server and gives the app's singletons the state of a
 * new process. before() restarts the server on the port already in use, points the app at it, and
 * rebinds the user service to the database App just opened. after() closes that database and
 * clears the static state that Robolectric keeps between tests. The static helpers let tests drive
 * the main looper, switch the network, read toasts, texts and started activities, and store a
 * login. Private set and get reach fields by name through reflection.
 */
package com.zalritix.education.support;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.squareup.leakcanary.internal.LeakCanaryInternals;
import com.zalritix.education.baselib.base.ZalritixBaseLibManager;
import com.zalritix.education.baselib.utils.ZalritixSaveValueToShared;
import com.zalritix.education.baselib.utils.ZalritixToastUtil;
import com.zalritix.education.businesslib.bean.person.ZalritixUserInfoBean;
import com.zalritix.education.businesslib.dbservice.ZalritixUserInfoService;
import com.zalritix.education.businesslib.greendao.ZalritixDbCore;
import com.zalritix.education.businesslib.greendao.ZalritixHttpCacheService;
import com.zalritix.education.businesslib.retrofit.ZalritixBimsUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.EduServer;

/**
 * Every Robolectric test of the app uses this rule. Robolectric makes a new App for each test
 * (from the manifest) but keeps static state in its sandbox; the rule gives each test what a new
 * process of the app has, and points the app at the stub education server (one per JVM, seeded
 * anew for each test) through the app's own NEW_SERVICE setting.
 */
public class EduTestRule extends ExternalResource {

    /**
     * The server is static so it survives between tests in the same JVM, which lets each restart
     * reuse its port.
     */
    private static EduServer server;

    public static EduServer server() {
        return server;
    }

    @Override
    protected void before() throws Throwable {
        // a fresh seed on the same port: the app's API objects keep the address for the JVM
        int port = 0;
        if (server != null) {
            port = server.getPort();
            // The old server is stopped first so its port is free for the new one.
            server.stop();
        }
        server = EduServer.start(port);
        ZalritixBimsUtils.getInstance().saveValue(ZalritixBimsUtils.NEW_SERVICE, server.baseUrl());
        // the DAO of the eager user service belongs to the database App.onCreate just opened
        ZalritixUserInfoService users = ZalritixUserInfoService.getInstance();
        set(users, "userInfoBeanDao", ZalritixDbCore.getDaoSession().getZalritixUserInfoBeanDao());
        set(users, "curUser", null);
        set(users, "isNeedGet", true);
    }

    @Override
    protected void after() {
        // a new process: LeakCanary not installed, no subscribers, no screens, no shared toast,
        // no cached file provider roots, its database closed
        LeakCanaryInternals.installedRefWatcher = null;
        // The database is closed before the next test's App opens its own.
        ZalritixDbCore.getDaoSession().getDatabase().close();
        try {
            set(null, EventBus.class, "defaultInstance", null);
            set(null, ZalritixToastUtil.class, "toast", null);
            set(null, ZalritixHttpCacheService.class, "instance", null);
            ((Map<?, ?>) get(null, FileProvider.class, "sCache")).clear();
            ((List<?>) get(ZalritixBaseLibManager.getInstance(), "activityStack")).clear();
        } catch (ReflectiveOperationException e) {
            // A failed reflective reset is reported as a test failure, since after() cannot throw
            // checked exceptions.
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper, one task at a time with the clock stepped 16 ms a frame (so scrolls
     * that re-post themselves end), until the condition holds; a condition that throws has not
     * held yet. Fails after 10 s of real time. Network answers arrive on other threads in real time.
     */
    public static void waitFor(Callable<Boolean> condition) {
        // The deadline is in real time, because server answers arrive on other threads that the
        // stepped clock does not drive.
        long end = System.currentTimeMillis() + 10000;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        Exception last = null;
        while (true) {
            try {
                if (condition.call()) {
                    return;
                }
            } catch (Exception e) {
                // The latest exception becomes the cause of the timeout, so a condition that kept
                // throwing shows why.
                last = e;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s", last);
            }
            // The clock moves 16 ms on every pass, idle or not, so delayed posts come due. For
            // example, about 125 passes make a 2 s delay due.
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            if (looper.isIdle()) {
                try {
                    // While the looper is idle, a 5 ms sleep gives other threads time to post
                    // their answers.
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            } else {
                // Running a single task before checking again stops as soon as the condition
                // holds, with no further tasks run.
                looper.runOneTask();
            }
        }
    }

    /** Connects or disconnects the device's network, as ZalritixInternetUtil reads it. */
    public static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline; online is a connected Wi-Fi network.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** The data the stub server answers from, for a test to change before the app asks. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> seed() {
        try {
            // The server's seed field is returned as the live map, so a change made before the
            // app's request alters the answer.
            return (Map<String, Object>) get(server, "seed");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of the latest toast, or null. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The text of the TextView with the id under the root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with the id on the activity's window. */
    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The next activity the app was asked to start, which must be of the type. */
    public static Intent started(Class<?> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // getNextStartedActivity consumes the intent, so each call checks the next start. When no
        // activity was started, intent is null and getComponent throws.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** What the login screen stores on a login: the phone and login flag, and the user in the database if given. */
    public static void signIn(String phone, ZalritixUserInfoBean user) {
        ZalritixSaveValueToShared sp = ZalritixSaveValueToShared.getInstance();
        sp.saveToSP(RuntimeEnvironment.getApplication(), "phone", phone);
        sp.saveToSP(RuntimeEnvironment.getApplication(), "isLogin", true);
        // With a null user, only the stored login remains, and the app has to fetch the user
        // itself.
        if (user != null) {
            ZalritixUserInfoService.getInstance().insertUser(user);
        }
    }

    private static void set(Object target, String name, Object value) throws ReflectiveOperationException {
        set(target, target.getClass(), name, value);
    }

    private static void set(Object target, Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // A null target sets a static field.
        field.set(target, value);
    }

    private static Object get(Object target, String name) throws ReflectiveOperationException {
        return get(target, target.getClass(), name);
    }

    private static Object get(Object target, Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
