/*
 * A registration fragment that requires ZalritixLoginActivity as its host. It holds phone, SMS
 * code and password fields, a send-code button with a 60-second countdown, a register button gated
 * on password length, and a link back to the phone login fragment. Both onAttach overloads throw
 * for any other host and store the cast activity, which is then used for toasts, resources and
 * fragment switching. onCreateView inflates and wires the views. onDestroyView drops the activity
 * reference and cancels the countdown, a single timer created with the fragment and reused for
 * every send.
 */
package com.zalritix.education.educationlib.code.view.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalritix.education.baselib.base.ZalritixBaseFragment;
import com.zalritix.education.baselib.utils.ZalritixPhoneFormatCheckUtils;
import com.zalritix.education.baselib.utils.ZalritixToastUtil;
import com.zalritix.education.educationlib.R;

/**
 * Description: Fragment快速注册<p>
 */
public class ZalritixFastRegisterFragment
        extends ZalritixBaseFragment implements View.OnClickListener {

    // 上一个
    private EditText phoneInput;
    private EditText codeInput;
    private Button sendCodeButton;

    // 下一个
    private EditText passwordInput;
    private TextView passwordTip;
    private Button registerButton;

    // 登陆
    private TextView loginLink;

    /**
     * Set in onAttach and again in onCreateView, since a view can be made anew without a new
     * attach, and cleared in onDestroyView. The click, watcher and timer handlers read it while
     * the view exists.
     */
    private ZalritixLoginActivity loginActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throwing here makes a wrong host fail at attach time, not later at the first click or
        // timer tick.
        if (!(activity instanceof ZalritixLoginActivity)) {
            throw new RuntimeException("This is not ZalritixLoginActivity");
        } else {
            loginActivity = (ZalritixLoginActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zalritix_fragment_fast_register, container, false);
        loginActivity = (ZalritixLoginActivity) getActivity();
        initViews(view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loginActivity = null;
        // Cancelling stops the timer from updating the destroyed view. Without it, onFinish would
        // also read the just-cleared loginActivity and throw NullPointerException.
        countDownTimer.cancel();
    }

    @Override
    public void onAttach(Context context) {
        // In the support library Fragment, super.onAttach(context) also calls the Activity
        // overload above when there is a host activity, so the host check can run twice.
        // getActivity() is read after super, once the host is set.
        super.onAttach(context);
        FragmentActivity activity = getActivity();
        if (!(activity instanceof ZalritixLoginActivity)) {
            throw new RuntimeException("This is not ZalritixLoginActivity");
        } else {
            loginActivity = (ZalritixLoginActivity) activity;
        }
    }

    private void initViews(View view) {
        phoneInput = view.findViewById(R.id.et_input_phone);
        codeInput = view.findViewById(R.id.et_input_code);
        sendCodeButton = view.findViewById(R.id.bt_send_code);
        // The fragment handles all three clicks itself, and onClick tells them apart by view id.
        sendCodeButton.setOnClickListener(this);

        passwordInput = view.findViewById(R.id.et_input_password);
        passwordTip = view.findViewById(R.id.tv_input_password_tip);
        registerButton = view.findViewById(R.id.bt_register);
        registerButton.setOnClickListener(this);

        loginLink = view.findViewById(R.id.tv_goto_login);
        loginLink.setOnClickListener(this);

        addTextWatchers();
    }

    private void addTextWatchers() {
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only non-empty phone text recolors the send button. Clearing the field leaves
                // the last color in place.
                if (!TextUtils.isEmpty(editable.toString())) {
                    sendCodeButton.setTextColor(loginActivity.getResources().getColor(R.color.font_color_gray));
                }
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The tip hides at the first character, whatever the length, while the register
                // button below also checks the 6 to 16 range.
                if (!TextUtils.isEmpty(s.toString())) {
                    passwordTip.setVisibility(View.GONE);
                } else {
                    passwordTip.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Register is enabled only for a password of 6 to 16 characters inclusive with a
                // non-empty phone. For example, 5 characters disables it, 6 enables it and 17
                // disables it. If either field is empty, nothing changes and the button keeps its
                // last state.
                if (!TextUtils.isEmpty(editable.toString())
                        && !TextUtils.isEmpty(phoneInput.getText().toString())) {
                    if (editable.length() >= 6 && editable.length() <= 16) {
                        registerButton.setClickable(true);
                        registerButton.setBackgroundResource(R.drawable.ic_login_tv_bg_selected);
                    } else {
                        registerButton.setClickable(false);
                        registerButton.setBackgroundResource(R.drawable.ic_login_tv_bg_normal);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bt_send_code) {
            if (ZalritixPhoneFormatCheckUtils.isPhoneLegal(phoneInput.getText().toString())) {
                // The button is grayed and made unclickable before the timer starts, so repeated
                // taps cannot reach start() again until onFinish re-enables it.
                sendCodeButton.setTextColor(getResources().getColor(R.color.color_phone_hint));
                sendCodeButton.setClickable(false);
                countDownTimer.start();
                ZalritixToastUtil.showMessage(loginActivity, "发送验证码");
            } else {
                ZalritixToastUtil.showMessage(loginActivity, "请输入正确的手机号！");
            }
        } else if (id == R.id.bt_register) {
            ZalritixToastUtil.showMessage(loginActivity, "注册");
        } else if (id == R.id.tv_goto_login) {
            // Switching is delegated to the host activity, which is why a ZalritixLoginActivity
            // host is required.
            loginActivity.showFragment(ZalritixPhoneLoginFragment.class);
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
            // Restores the text, color and clickability so another code can be requested. Because
            // it reads loginActivity, the timer must be stopped in onDestroyView.
            sendCodeButton.setText(loginActivity.getResources().getText(R.string.string_send_again));
            sendCodeButton.setTextColor(getResources().getColor(R.color.color_send_code_normal));
            sendCodeButton.setClickable(true);
        }
    };

}
