/*
 * Shows a splash screen with a spinning image and, after a fixed two-second delay, opens the main
 * education activity and finishes itself. A java.util.Timer drives the delay on a background
 * thread, with only the animation cleanup posted back to the UI thread. onDestroy cancels the
 * timer so an early exit stops the pending launch. The back key is swallowed so the user cannot
 * leave during the wait.
 */
package com.zalritix.education.shijiaeducation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.zalritix.education.baselib.base.ZalritixBaseActivity;
import com.zalritix.education.educationlib.ZalritixEduMainActivity;

import java.util.Timer;
import java.util.TimerTask;

public class LoadWindowActivity extends ZalritixBaseActivity {

    private static final String TAG = LoadWindowActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();
        setContentView(R.layout.activity_load_window);
        loadingView = (ImageView) findViewById(R.id.iv_loading);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate_360);
        // A linear interpolator keeps the rotation speed constant, with no easing at the start and
        // end of each turn.
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startAnimation(animation);


        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer's own thread, so view work must be posted to the UI
                // thread. startActivity and finish are called directly from the timer thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingView != null) {
                            loadingView.clearAnimation();
                        }
                    }
                });
                Intent intent = new Intent(LoadWindowActivity.this, ZalritixEduMainActivity.class);
                startActivity(intent);
                finish();
            }
        };
        timer = new Timer();
        // One-shot run after 2000 ms. It does not repeat.
        timer.schedule(timerTask, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a task that has not fired yet if the activity is destroyed before
        // the two seconds pass, so the main activity is not launched afterward.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    private ImageView loadingView;
    private Timer timer;
    private TimerTask timerTask;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true consumes both the down and up events of the back key. All other keys keep
        // their default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
            return true;
        return super.dispatchKeyEvent(event);
    }
}
