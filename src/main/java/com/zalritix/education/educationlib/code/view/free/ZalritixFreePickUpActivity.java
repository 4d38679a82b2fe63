/*
 * Shows a trial sign-up form for the stored phone number. onCreate asks the presenter to load the
 * saved data, showUserInfo fills the fields, and the submit button copies the fields back into the
 * bean and asks the presenter to save it. The presenter then drives the remaining steps through
 * the view callbacks, which update the progress bar, start the trial order and toast the outcome.
 * userInfo and phone are the state these steps share.
 */
package com.zalritix.education.educationlib.code.view.free;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import com.zalritix.education.baselib.base.ZalritixBaseActivity;
import com.zalritix.education.baselib.utils.ZalritixToastUtil;
import com.zalritix.education.businesslib.bean.person.ZalritixUserInfoBean;
import com.zalritix.education.businesslib.manager.ZalritixCodeManager;
import com.zalritix.education.educationlib.R;
import com.zalritix.education.educationlib.code.person.UserInfoContract;
import com.zalritix.education.educationlib.code.presenter.userinfo.UserInfoPresenter;

/**
 * 免费试听课领取: loads the trial data of the stored phone into the form, saves it, then places the
 * trial order.
 */
public class ZalritixFreePickUpActivity extends ZalritixBaseActivity implements UserInfoContract.UserInfoView, View.OnClickListener {
    /** 英文名 */
    private EditText etEnglishName;
    /** 性别 */
    private RadioGroup rgGender;
    /** 生日 */
    private EditText etBirthday;
    /** 英语等级 1..5 */
    private EditText etEnLevel;
    private ProgressBar pbLoading;
    private UserInfoContract.UserInfoPresenter presenter;
    /**
     * Starts as an empty bean, so a submit before loading finishes still has an object to fill;
     * showUserInfo replaces it with the loaded bean, which keeps any fields the form does not
     * cover.
     */
    private ZalritixUserInfoBean userInfo = new ZalritixUserInfoBean();
    /**
     * Read once in onCreate and reused for loading, saving and the trial order, so all three use
     * the same number.
     */
    private String phone;

    /**
     * 启动页面
     * @param context
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ZalritixFreePickUpActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zalritix_activity_free_pick_up);
        etEnglishName = (EditText) findViewById(R.id.et_english_name);
        rgGender = (RadioGroup) findViewById(R.id.rg_gender);
        etBirthday = (EditText) findViewById(R.id.et_birthday);
        etEnLevel = (EditText) findViewById(R.id.et_en_level);
        pbLoading = (ProgressBar) findViewById(R.id.pb_loading);
        Button btSubmit = (Button) findViewById(R.id.bt_submit);
        btSubmit.setOnClickListener(this);

        phone = ZalritixCodeManager.getInstance().getUserPhone();
        presenter = new UserInfoPresenter(this);
        presenter.loadUserInfo(phone);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_submit) {
            // The phone is written back on every submit, so the saved bean always carries the
            // number this screen loaded with.
            userInfo.setMobile(phone);
            userInfo.setUser_login(etEnglishName.getText().toString().trim());
            int checked = rgGender.getCheckedRadioButtonId();
            // Maps the checked button to 1 for the man button and 2 for the woman button; with
            // nothing checked, getCheckedRadioButtonId returns -1 and sex becomes 0.
            userInfo.setSex(checked == R.id.rb_gender_man ? 1 : checked == R.id.rb_gender_woman ? 2 : 0);
            userInfo.setBirthday(etBirthday.getText().toString().trim());
            // An empty box becomes 0, the value showUserInfo treats as unset by leaving the box
            // alone; for example, "3" becomes 3.
            String level = etEnLevel.getText().toString();
            userInfo.setEn_level(TextUtils.isEmpty(level) ? 0 : Integer.parseInt(level));
            presenter.updateUserInfo(userInfo);
        }
    }

    @Override
    public void showUserInfo(ZalritixUserInfoBean userInfo) {
        this.userInfo = userInfo;
        etEnglishName.setText(userInfo.getUser_login());
        // A sex of 0 or any other value checks neither button and leaves the group as it was.
        if (userInfo.getSex() == 1) {
            rgGender.check(R.id.rb_gender_man);
        } else if (userInfo.getSex() == 2) {
            rgGender.check(R.id.rb_gender_woman);
        }
        etBirthday.setText(userInfo.getBirthday());
        // A level of 0 counts as unset, so the box is left untouched rather than showing 0.
        if (userInfo.getEn_level() > 0) {
            etEnLevel.setText(String.valueOf(userInfo.getEn_level()));
        }
    }

    @Override
    public void showUpdateResult(String cmd, String msg) {
        // Hides the bar in case it was showing, then shows the presenter's message as a toast.
        pbLoading.setVisibility(View.GONE);
        ZalritixToastUtil.showMessage(this, msg);
    }

    /**
     * The data is saved: place the trial order.
     */
    @Override
    public void showLoading() {
        pbLoading.setVisibility(View.VISIBLE);
        presenter.orderAudition(phone);
    }

    /**
     * The trial order is placed.
     */
    @Override
    public void hideLoading() {
        pbLoading.setVisibility(View.GONE);
        ZalritixToastUtil.showMessage(this, getResources().getString(R.string.string_free_pick_up_success));
    }
}
