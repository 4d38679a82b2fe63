/*
 * Registers every screen with the shared ZalritixBaseLibManager stack once it is created and drops
 * it just before destruction, so the top of the stack is the newest screen still alive.
 */
package com.zalritix.education.baselib.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of every screen: each one is kept on ZalritixBaseLibManager's stack while it lives, so the
 * stack can find the current screen or close them all.
 */
public class ZalritixBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZalritixBaseLibManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        ZalritixBaseLibManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
