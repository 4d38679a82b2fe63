/*
 * Shows a booking confirmation and, on either its button or the back key, returns to the existing
 * main screen instead of the booking screens. The TAG passed to start travels as an extra and is
 * handed on with a fixed type, so the main screen can choose which page to show.
 */
package com.zalritix.education.educationlib.code.view.free;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalritix.education.baselib.base.ZalritixBaseActivity;
import com.zalritix.education.educationlib.R;
import com.zalritix.education.educationlib.ZalritixEduMainActivity;

/**
 * 预约成功: back to the running main screen, which opens the "待上课" page of my schedule.
 */
public class ZalritixScheduleSuccessActivity extends ZalritixBaseActivity {

    private static final String FROM_TAG = "fromTag";

    /**
     * @param fromTag TAG of the screen that booked the lesson
     */
    public static void start(Context context, String fromTag) {
        Intent intent = new Intent(context, ZalritixScheduleSuccessActivity.class);
        intent.putExtra(FROM_TAG, fromTag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zalritix_activity_schedule_success);
        findViewById(R.id.bt_schedule_success).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the button through onBackPressed, so both exits take the same path.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // ZalritixEduMainActivity.onNewIntent reads fromClass and fromType
        Intent intent = new Intent(this, ZalritixEduMainActivity.class);
        intent.putExtra("fromClass", getIntent().getStringExtra(FROM_TAG));
        intent.putExtra("fromType", "ready");
        // CLEAR_TOP finishes the screens above the main screen in the task, and SINGLE_TOP
        // delivers the intent to the running instance through onNewIntent instead of creating a
        // new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
