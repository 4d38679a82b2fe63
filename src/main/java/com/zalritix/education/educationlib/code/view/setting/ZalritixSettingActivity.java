/*
 * Settings screen with back, change-password, about and sign-out entries. All four go through one
 * onClick that branches on the view id. About opens ZalritixAboutAppActivity, and sign-out asks
 * the shared login manager to log out and then closes the screen. The static start method opens
 * the screen from any Context.
 */
package com.zalritix.education.educationlib.code.view.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalritix.education.baselib.base.ZalritixBaseActivity;
import com.zalritix.education.businesslib.manager.ZalritixCodeManager;
import com.zalritix.education.educationlib.R;

public class ZalritixSettingActivity extends ZalritixBaseActivity implements View.OnClickListener {
    private static final String TAG = ZalritixSettingActivity.class.getSimpleName();
    private ImageView backButton;
    private TextView titleText;
    private RelativeLayout changePasswordLayout;
    private RelativeLayout aboutProjectLayout;
    private Button signOutButton;

    /**
     * Opens this screen with an explicit intent that carries no extras.
     */
    public static final void start(Context context) {
        Intent intent = new Intent(context, ZalritixSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zalritix_activity_setting);
        initViews();
    }

    /**
     * Each clickable view gets this activity as its listener, so every tap lands in onClick and is
     * told apart by id.
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.img_left);
        backButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title_text);
        changePasswordLayout = (RelativeLayout) findViewById(R.id.rl_change_password);
        changePasswordLayout.setOnClickListener(this);
        aboutProjectLayout = (RelativeLayout) findViewById(R.id.rl_about_project);
        aboutProjectLayout.setOnClickListener(this);
        signOutButton = (Button) findViewById(R.id.bt_sign_out);
        signOutButton.setOnClickListener(this);

        // The back icon and the title text are set in code, after the views are found.
        backButton.setImageResource(R.drawable.ic_left);
        titleText.setText(getResources().getString(R.string.string_setting));

    }

    @Override
    public void onClick(View v) {
        // The view ids are compared one after another; an id that matches none of them does
        // nothing.
        int id = v.getId();
        if (id == R.id.img_left) {
            finish();
        } else if (id == R.id.rl_change_password) {
            // no action for this entry
        } else if (id == R.id.rl_about_project) {
            Intent intent = new Intent(this, ZalritixAboutAppActivity.class);
            startActivity(intent);
        } else if (id == R.id.bt_sign_out) {
            signOut();
        }
    }


    /**
     * 退出登录
     */
    private void signOut() {
        // The logout call is made before the screen closes, so the shared login state is cleared
        // by the time the previous screen is shown again.
        ZalritixCodeManager.getInstance().logout();


        finish();
    }


}
