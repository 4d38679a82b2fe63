/*
 * A two-step password recovery screen in one activity: the first panel takes a phone number and
 * SMS code, and the second takes a new password twice. The current step is tracked only through
 * the title text, which the back button compares against the two title strings. Text watchers
 * enable the next and finish buttons and toggle a length tip. The send-code button starts a
 * 60-second countdown that onDestroy cancels. The finish button compares the two password fields
 * and clears both on a mismatch.
 */
package com.zalritix.education.educationlib.code.view.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalritix.education.baselib.base.ZalritixBaseActivity;
import com.zalritix.education.baselib.utils.ZalritixPhoneFormatCheckUtils;
import com.zalritix.education.baselib.utils.ZalritixToastUtil;
import com.zalritix.education.educationlib.R;

/**
 * Description: 找回密码界面<p>
 */
public class ZalritixForgotPasswordActivity
        extends ZalritixBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById finds nothing until then.
        setContentView(R.layout.zalritix_activity_forgot_password);
        initViews();
    }

    /**
     * Declared after onCreate but filled by initViews, so they are only usable once onCreate has
     * run.
     */
    private ImageView leftButton;
    private TextView titleText;

    // 上一个
    private EditText phoneInput;
    private EditText codeInput;
    private Button sendCodeButton;
    private Button nextButton;
    private LinearLayout nextLayout;

    // 下一个
    private EditText newPasswordInput;
    private TextView passwordTip;
    private EditText confirmPasswordInput;
    private Button finishButton;
    private LinearLayout finishLayout;

    private void initViews() {
        leftButton = findViewById(R.id.img_left);
        leftButton.setOnClickListener(this);
        titleText = findViewById(R.id.title_text);

        phoneInput = findViewById(R.id.et_forgot_phone);
        codeInput = findViewById(R.id.et_forgot_code);
        sendCodeButton = findViewById(R.id.bt_forgot_send_code);
        sendCodeButton.setOnClickListener(this);
        nextButton = findViewById(R.id.bt_forgot_next);
        nextButton.setOnClickListener(this);
        nextLayout = findViewById(R.id.ll_forgot_next);

        newPasswordInput = findViewById(R.id.et_set_new_password);
        passwordTip = findViewById(R.id.tv_forgot_password_tip);
        confirmPasswordInput = findViewById(R.id.et_confirm_password);
        finishButton = findViewById(R.id.bt_forgot_finish);
        finishButton.setOnClickListener(this);
        finishLayout = findViewById(R.id.ll_forgot_finish);
        // The screen starts on step one with the finish panel hidden, and the next panel keeps its
        // visibility from the layout.
        finishLayout.setVisibility(View.GONE);

        // This title is the step marker that the back handler in onClick matches by exact text.
        // The strings set here and in onClick must stay identical.
        titleText.setText("找回密码");
        leftButton.setImageResource(R.drawable.ic_left);

        addTextWatchers();
    }

    private void addTextWatchers() {
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Next is enabled only when both code and phone are non-empty. Editing only the
                // phone does not re-run this check, so the state reflects the phone text as of the
                // last code edit.
                if (!TextUtils.isEmpty(editable.toString())
                        && !TextUtils.isEmpty(phoneInput.getText().toString())) {
                    nextButton.setClickable(true);
                    nextButton.setBackgroundResource(R.drawable.ic_login_tv_bg_selected);
                } else {
                    nextButton.setClickable(false);
                    nextButton.setBackgroundResource(R.drawable.ic_login_tv_bg_normal);
                }
            }
        });
        confirmPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Finish is enabled when the confirmation is 6 to 16 characters and the new
                // password is non-empty; the new password's own length is not checked here. For
                // example, new "abc" with confirm "abcdef" enables it. Editing the new password
                // alone does not re-run this.
                if (!TextUtils.isEmpty(editable.toString())
                        && !TextUtils.isEmpty(newPasswordInput.getText().toString())) {
                    if (editable.length() >= 6 && editable.length() <= 16) {
                        finishButton.setClickable(true);
                        finishButton.setBackgroundResource(R.drawable.ic_login_tv_bg_selected);
                    } else {
                        finishButton.setClickable(false);
                        finishButton.setBackgroundResource(R.drawable.ic_login_tv_bg_normal);
                    }
                } else {
                    finishButton.setClickable(false);
                    finishButton.setBackgroundResource(R.drawable.ic_login_tv_bg_normal);
                }
            }
        });
        newPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The tip shows for empty or out-of-range input. For example, 5 characters shows
                // it, 6 and 16 hide it, and 17 shows it.
                if (!TextUtils.isEmpty(editable.toString())) {
                    if (editable.length() >= 6 && editable.length() <= 16) {
                        passwordTip.setVisibility(View.GONE);
                    } else {
                        passwordTip.setVisibility(View.VISIBLE);
                    }
                } else {
                    passwordTip.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled so the countdown stops updating the send button after the activity is
        // destroyed.
        countDownTimer.cancel();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bt_forgot_send_code) {
            // An invalid phone only shows a toast and leaves the button and timer untouched.
            if (!ZalritixPhoneFormatCheckUtils.isPhoneLegal(phoneInput.getText().toString())) {
                ZalritixToastUtil.showMessage(this, "请输入正确的手机号！");
            } else {
                sendCodeButton.setTextColor(getResources().getColor(R.color.color_phone_hint));
                // Disabled before start so taps during the countdown cannot restart it; onFinish
                // makes it clickable again.
                sendCodeButton.setClickable(false);
                countDownTimer.start();
            }
        } else if (id == R.id.bt_forgot_next) {
            String phone = phoneInput.getText().toString();
            String code = codeInput.getText().toString();
            // The click repeats the emptiness checks and adds the phone format check. The code
            // itself is only required to be non-empty.
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                ZalritixToastUtil.showMessage(this, "请输入完整的信息！");
            } else {
                if (!ZalritixPhoneFormatCheckUtils.isPhoneLegal(phone)) {
                    ZalritixToastUtil.showMessage(this, "请输入正确的手机号！");
                } else {
                    // Moves to step two by showing the finish panel, hiding the next panel and
                    // setting the title the back handler treats as step two.
                    finishLayout.setVisibility(View.VISIBLE);
                    nextLayout.setVisibility(View.GONE);
                    titleText.setText("设置密码");
                }
            }
        } else if (id == R.id.bt_forgot_finish) {
            // On a mismatch both fields are cleared. This re-runs their watchers, so the tip
            // becomes visible and finish is disabled.
            if (!TextUtils.equals(newPasswordInput.getText().toString(), confirmPasswordInput.getText().toString())) {
                ZalritixToastUtil.showMessage(this, "密码不一致！");
                newPasswordInput.setText("");
                confirmPasswordInput.setText("");
            }
        } else if (id == R.id.img_left) {
            // Back from step two clears the passwords and returns to step one. Back from step one
            // closes the activity, and any other title does nothing.
            if ("设置密码".equals(titleText.getText())) {
                finishLayout.setVisibility(View.GONE);
                newPasswordInput.setText("");
                confirmPasswordInput.setText("");
                nextLayout.setVisibility(View.VISIBLE);
                titleText.setText("找回密码");
            } else if ("找回密码".equals(titleText.getText())) {
                finish();
            }
        }
    }

    /**
     * 倒计时
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59,400 ms remaining shows as "59s".
            long seconds = millisUntilFinished / 1000;
            sendCodeButton.setText(seconds + "s");
        }

        @Override
        public void onFinish() {
            // Restores the button's text, color and clickability so another code can be requested.
            sendCodeButton.setText(getResources().getText(R.string.string_send_again));
            sendCodeButton.setTextColor(getResources().getColor(R.color.color_send_code_normal));
            sendCodeButton.setClickable(true);
        }
    };
}
