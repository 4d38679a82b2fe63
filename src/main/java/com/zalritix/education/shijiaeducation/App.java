/*
 * Sets up the process when the application starts: multidex loading, the code manager in "FeiBo"
 * class mode, and the router, with its debug and log modes only on debuggable installs. LeakCanary
 * and Bugly crash reporting start only outside LeakCanary's analyzer process, and Bugly is skipped
 * on debuggable builds. Bugly reads its app id, debug switch and channel from manifest metadata,
 * and only the process whose name matches the package name uploads reports.
 */
package com.zalritix.education.shijiaeducation;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Process;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.squareup.leakcanary.LeakCanary;
import com.zalritix.education.baselib.utils.ZalritixManifestUtil;
import com.zalritix.education.businesslib.manager.ZalritixCodeManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class App extends MultiDexApplication {

    private static final String TAG = App.class.getSimpleName();
    private static Context instance;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext so the secondary dex files are loaded before onCreate touches
        // classes stored in them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        //初始化码接口
        ZalritixCodeManager.getInstance().init(instance);
        ZalritixCodeManager.getInstance().setClassMode("FeiBo");

        boolean isDebug = isDebuggable(instance);  // 仅仅是安装了; 并没有判断是否连接电脑.
        // Router debug mode and logging are turned on only when the install carries the debuggable
        // flag. Other builds go straight to init.
        if (isDebug) {
            // debug-only router setup
            ARouter.openDebug();
            ARouter.openLog();
        }
        ARouter.init(this);

        // LeakCanary runs its heap analysis in a separate process of the same app. That process
        // skips both LeakCanary and Bugly setup.
        if (!LeakCanary.isInAnalyzerProcess(this)) {
            LeakCanary.install(this);
            initBugly();
        }
    }

    /**
     * Bugly - stategy.
     */
    private void initBugly() {

        Context ctx = getApplicationContext();
        // Debuggable builds never register with Bugly, so crash reports come only from release
        // installs.
        if (isDebuggable(ctx)) {
            return;
        }

        // get App packageName
        String packageName = ctx.getPackageName();
        String processName = getProcessName(Process.myPid());

        com.tencent.bugly.crashreport.CrashReport.UserStrategy stategy = new com.tencent.bugly.crashreport.CrashReport.UserStrategy(ctx);
        String channel = ZalritixManifestUtil.getChannel(getApplicationContext());
        String BUGLY_APPID = ZalritixManifestUtil.getMetaDataFromAppication(getApplicationContext(), "BUGLY_APPID");
        boolean BUGLY_ENABLE_DEBUG = ZalritixManifestUtil.getMetaDataBooleanFromAppication(getApplicationContext(), "BUGLY_ENABLE_DEBUG");
        Log.d(TAG, "initBugly: appid = " + BUGLY_APPID + " ,channel = " + channel + ",isDebug = " + BUGLY_ENABLE_DEBUG);
        // 设置是否为上报进程
        stategy.setUploadProcess((processName == null) || processName.equals(packageName));
        stategy.setAppChannel(channel);

        // init Bugly.
        com.tencent.bugly.crashreport.CrashReport.initCrashReport(ctx, BUGLY_APPID, BUGLY_ENABLE_DEBUG, stategy);
    }

    private static String getProcessName(int pid) {
        String processName = null;
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            processName = in.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return processName;
    }

    public static boolean isDebuggable(Context ctx) {
        boolean debuggable = false;
        try {
            ApplicationInfo info = ctx.getApplicationInfo();
            // Checks only the FLAG_DEBUGGABLE bit. Any exception while reading the info yields
            // false.
            debuggable = (0 != (info.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
        }
        return debuggable;
    }
}
