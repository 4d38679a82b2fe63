package com.zalritix.education.businesslib.manager;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.arouter.facade.a.b_2;
import com.alibaba.android.arouter.facade.a_2;

public class ZalritixRouterManager {

    public static final String SCHEDULE_ID = "schedule_id";
    public static final String WHITE_BOARD = "white_board";
    public static final String EDU_MAIN_PATH = "/educationlib/ZalritixEduMainActivity";
    public static final String ROOM_PATH = "/moudule_shixun/ZalritixRoomActivity";

    private static final String TAG = ZalritixRouterManager.class.getSimpleName();

    /**
     * One callback is shared by every navigation. It only logs the found, lost, arrived and
     * interrupted outcomes and never retries.
     */
    private b_2 navCallback = new b_2() {
        @Override
        public void onFound(a_2 postcard) {
            Log.d(TAG, "onArrival: 找到了 ");
        }

        @Override
        public void onLost(a_2 postcard) {
            Log.d(TAG, "onArrival: 找不到了 ");
        }


        @Override
        public void onArrival(a_2 postcard) {
            Log.d(TAG, "onArrival: 跳转完了 ");
        }

        @Override
        public void onInterrupt(a_2 postcard) {
            Log.d(TAG, "onArrival: 被拦截了 ");
        }
    };

    private static final ZalritixRouterManager ourInstance = new ZalritixRouterManager();

    public static ZalritixRouterManager getInstance() {
        return ourInstance;
    }

    private ZalritixRouterManager() {
    }


    /**
     * Path is a route constant such as EDU_MAIN_PATH or ROOM_PATH.
     */
    public void build(Context context, String path) {
        com.alibaba.android.arouter.c.a_2.a().a(path).a(context, navCallback);
    }

    /**
     * Same as the two-argument form, with the bundle attached before navigating.
     */
    public void build(Context context, String path, Bundle bundle) {
        com.alibaba.android.arouter.c.a_2.a().a(path).a(bundle).a(context, navCallback);
    }


}
