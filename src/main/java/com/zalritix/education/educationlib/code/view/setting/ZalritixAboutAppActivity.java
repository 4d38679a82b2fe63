/*
 * Shows an about screen: it binds the layout's views, sets the title from a string resource and
 * shows the app's version name. Only the back image gets a click handler, and tapping it closes
 * the screen.
 */
package com.zalritix.education.educationlib.code.view.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalritix.education.baselib.base.ZalritixBaseActivity;
import com.zalritix.education.baselib.utils.ZalritixVersionUtils;
import com.zalritix.education.educationlib.R;

public class ZalritixAboutAppActivity extends ZalritixBaseActivity implements View.OnClickListener {
    private RelativeLayout wechatLayout, weiboLayout, qqLayout, versionLayout;
    private TextView wechatText, weiboText, qqText, versionText;
    private TextView titleText;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zalritix_activity_about_app);
        // Must come after initViews, because showVersion writes into titleText and versionText,
        // which are found there.
        initViews();
        showVersion();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.img_left);
        backButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title_text);

        wechatText = (TextView) findViewById(R.id.tv_wechat);
        wechatLayout = (RelativeLayout) findViewById(R.id.rl_about_wechat);

        weiboText = (TextView) findViewById(R.id.tv_weibo);
        weiboLayout = (RelativeLayout) findViewById(R.id.rl_about_weibo);

        qqText = (TextView) findViewById(R.id.tv_qq);
        qqLayout = (RelativeLayout) findViewById(R.id.rl_about_qq);

        versionText = (TextView) findViewById(R.id.tv_version);
        versionLayout = (RelativeLayout) findViewById(R.id.rl_about_version);
    }


    /**
     * 显示版本号
     */
    private void showVersion() {
        titleText.setText(getResources().getString(R.string.string_about_shijia_english));


        // Concatenating with an empty string turns the value from ZalritixVersionUtils into a
        // String for setText.
        String version = "" + ZalritixVersionUtils.getVerName(this);
        versionText.setText(version);
    }


    @Override
    public void onClick(View view) {
        // The back image is the only view with this activity set as its listener, so any other id
        // is ignored.
        if (view.getId() == R.id.img_left) {
            finish();
        }

    }


}
