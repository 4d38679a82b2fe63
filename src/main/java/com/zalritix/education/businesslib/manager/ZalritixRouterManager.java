/*
 * Starts ARouter navigation to a path through one shared singleton, optionally carrying a Bundle
 * of extras. Every navigation reports to the same callback, which only writes debug log lines for
 * found, lost, arrived and intercepted routes, so callers get no result back.
 */
package com.zalritix.education.businesslib.manager;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

public class ZalritixRouterManager {

    public static final String SCHEDULE_ID = "schedule_id";
    public static final String WHITE_BOARD = "white_board";
    /**
     * Route paths that callers can pass to build.
     */
    public static final String EDU_MAIN_PATH = "/educationlib/ZalritixEduMainActivity";
    public static final String ROOM_PATH = "/moudule_shixun/ZalritixRoomActivity";

    private static final String TAG = ZalritixRouterManager.class.getSimpleName();

    /**
     * Shared by both build overloads; it only logs and changes nothing, so navigation problems
     * show up only in the log.
     */
    private NavCallback navCallback = new NavCallback() {
        @Override
        public void onFound(Postcard postcard) {
            Log.d(TAG, "onArrival: 找到了 ");
        }

        @Override
        public void onLost(Postcard postcard) {
            Log.d(TAG, "onArrival: 找不到了 ");
        }


        @Override
        public void onArrival(Postcard postcard) {
            Log.d(TAG, "onArrival: 跳转完了 ");
        }

        @Override
        public void onInterrupt(Postcard postcard) {
            Log.d(TAG, "onArrival: 被拦截了 ");
        }
    };

    private static final ZalritixRouterManager ourInstance = new ZalritixRouterManager();

    public static ZalritixRouterManager getInstance() {
        return ourInstance;
    }

    private ZalritixRouterManager() {
    }


    public void build(Context context, String path) {
        ARouter.getInstance().build(path).navigation(context, navCallback);
    }

    public void build(Context context, String path, Bundle bundle) {
        // The bundle's entries travel with the postcard as extras for the target.
        ARouter.getInstance().build(path).with(bundle).navigation(context, navCallback);
    }


}
