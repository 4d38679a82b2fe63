package com.zalritix.education.educationlib.code.view.free;

import android.content.Context;
import android.content.Intent;

import com.zalritix.education.baselib.base.ZalritixBaseActivity;

/**
 * 免费试听课领取
 */
public class ZalritixFreePickUpActivity extends ZalritixBaseActivity {

    /**
     * 启动页面
     * @param context
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ZalritixFreePickUpActivity.class));
    }
}
