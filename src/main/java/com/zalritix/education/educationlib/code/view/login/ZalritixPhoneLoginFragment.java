/*
 * Phone-number and SMS-code login form shown inside ZalritixLoginActivity. Text watchers on both
 * inputs keep the login button clickable only while neither input is empty. The send-code button
 * checks the number, starts a 60-second countdown that disables the button, and asks the presenter
 * for a code; the login button checks the number and passes the number and code to a
 * LoginPresenter. The presenter answers through showLoginSuccess or showMessage. On success the
 * number and a login flag are saved in shared preferences, a login event is posted on EventBus,
 * the host's listener runs and the host finishes.
 */
package com.zalritix.education.educationlib.code.view.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalritix.education.baselib.base.ZalritixBaseFragment;
import com.zalritix.education.baselib.utils.ZalritixPhoneFormatCheckUtils;
import com.zalritix.education.baselib.utils.ZalritixSaveValueToShared;
import com.zalritix.education.baselib.utils.ZalritixToastUtil;
import com.zalritix.education.baselib.utils.ZalritixUtils;
import com.zalritix.education.businesslib.eventbus.ZalritixMessageContant;
import com.zalritix.education.businesslib.eventbus.bean.ZalritixMessageEventBean;
import com.zalritix.education.businesslib.manager.ZalritixCodeManager;
import com.zalritix.education.businesslib.widget.ZalritixLoadResultView;
import com.zalritix.education.educationlib.R;
import com.zalritix.education.educationlib.code.misc.MiscContract;
import com.zalritix.education.educationlib.code.presenter.login.LoginPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * Desc: 手机号登录
 * <p/>
 */
public class ZalritixPhoneLoginFragment extends ZalritixBaseFragment implements View.OnClickListener,
        MiscContract.MiscView {
    /** 当前类名 */
    private static final String TAG = ZalritixPhoneLoginFragment.class.getSimpleName();
    /** 电话号码输入框 */
    private EditText phoneEdit;
    /** 验证码输入框 */
    private EditText codeEdit;
    /** 发送验证码 */
    private Button sendCodeButton;
    /** 登录按钮 */
    private Button loginButton;
    /** 忘记密码 */
    private TextView forgotPasswordView;
    /** 登录结果视图 */
    private ZalritixLoadResultView loadResultView;
    /** 手机号是否为空 */
    private boolean phoneEmpty = true;
    /** 验证码是否为空 */
    private boolean codeEmpty = true;
    /** 登录管理 */
    private ZalritixLoginActivity loginActivity;
    /** 业务操作接口 */
    private MiscContract.MiscPresenter presenter;
    /** 登录后操作监听器 */
    private OnLoginSuccessListener successListener;

    /** 手机号 */
    private String phone;

    /**
     * 登录成功监听器
     */
    public interface OnLoginSuccessListener {
        /**
         * 登录成功
         */
        void onLoginSuccess();
    }

    /**
     * 验证码发送倒计时
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division rounds the remaining time down, so 59500 ms left shows as "59s".
            long seconds = millisUntilFinished / 1000;
            sendCodeButton.setText(seconds + "s");
        }

        @Override
        public void onFinish() {
            // Restores the button after the 60 seconds end. onTick and onFinish both touch the
            // button and the host, which is why onDetach cancels the timer.
            sendCodeButton.setText(loginActivity.getResources().getText(R.string.string_send_again));
            sendCodeButton.setTextColor(getResources().getColor(R.color.color_send_code_normal));
            sendCodeButton.setClickable(true);
        }
    };

    @Override
    public void onAttach(Context context) {
        // Both onAttach overloads run the same check and throw if the host is not
        // ZalritixLoginActivity, because the fragment uses the host for toasts, resources, hiding
        // the keyboard, starting activities and finishing.
        super.onAttach(context);
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity instanceof ZalritixLoginActivity) {
            loginActivity = (ZalritixLoginActivity) fragmentActivity;
        } else {
            throw new RuntimeException("This is not ZalritixLoginActivity");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zalritix_fragment_phone_login, container, false);
        initViews(view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter is created only once the views exist; the button handlers use it.
        initPresenter();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        loginActivity = null;
        // Cancelling the countdown stops further onTick and onFinish calls from touching the
        // button after detach.
        countDownTimer.cancel();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ZalritixLoginActivity) {
            loginActivity = (ZalritixLoginActivity) activity;
        } else {
            throw new RuntimeException("This is not ZalritixLoginActivity");
        }
    }

    /**
     * 初始化业务操作接口
     */
    private void initPresenter() {
        presenter = new LoginPresenter(this);
    }

    /**
     * 初始化视图
     * 
     * @param view
     */
    private void initViews(View view) {
        phoneEdit = (EditText) view.findViewById(R.id.et_input_phone);
        codeEdit = (EditText) view.findViewById(R.id.et_input_code);
        sendCodeButton = (Button) view.findViewById(R.id.bt_send_code);
        sendCodeButton.setOnClickListener(this);
        loginButton = (Button) view.findViewById(R.id.bt_login);
        loginButton.setOnClickListener(this);
        forgotPasswordView = (TextView) view.findViewById(R.id.tv_fogot_password);
        forgotPasswordView.setOnClickListener(this);
        loadResultView = (ZalritixLoadResultView) view.findViewById(R.id.login_load);

        // The watchers are added before the saved number is filled in, so the setText below fires
        // afterTextChanged and clears phoneEmpty. The login button still stays unclickable until a
        // code is typed.
        addTextWatchers();
        ZalritixSaveValueToShared sp = ZalritixSaveValueToShared.getInstance();
        // Prefills the field from the "phone" key that showLoginSuccess writes; if nothing is
        // stored, the field is left as it is.
        String phone = sp.getStringFromSP(ZalritixCodeManager.getInstance().getAppContext(), "phone", "");
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
        }
    }

    /**
     * 增加文本监听
     */
    private void addTextWatchers() {
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // phoneEmpty and codeEmpty are the only state updateLoginButton reads, so each
                // watcher updates its own flag and then recomputes the button.
                phoneEmpty = TextUtils.isEmpty(s.toString());
                updateLoginButton();
            }
        });

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                codeEmpty = TextUtils.isEmpty(s.toString());
                updateLoginButton();
            }
        });
    }

    /**
     * 更新登录按钮状态
     */
    private void updateLoginButton() {
        // The disabled look applies when either field is empty, for example when a number is typed
        // but the code is blank; the background drawable always matches the clickable state.
        if (codeEmpty || phoneEmpty) {
            loginButton.setClickable(false);
            loginButton.setBackgroundResource(R.drawable.ic_login_tv_bg_normal);
        } else {
            loginButton.setClickable(true);
            loginButton.setBackgroundResource(R.drawable.ic_login_tv_bg_selected);
        }
    }

    /**
     * 忘记密码
     */
    private void openForgotPassword() {
        final Intent intent = new Intent(loginActivity, ZalritixForgotPasswordActivity.class);
        loginActivity.startActivity(intent);
    }

    @Override
    public void showLoginSuccess() {
        // The number saved here is the phone field captured in onClick, not a fresh read of the
        // input.
        loadResultView.setState(ZalritixLoadResultView.GONE);
        ZalritixSaveValueToShared.getInstance().saveToSP(ZalritixCodeManager.getInstance().getAppContext(), "phone", phone);
        ZalritixSaveValueToShared.getInstance().saveToSP(ZalritixCodeManager.getInstance().getAppContext(), "isLogin", true);
        ZalritixMessageEventBean messageEventBean = new ZalritixMessageEventBean(ZalritixMessageContant.ZALRITIX_LOGIN_IN);
        EventBus.getDefault().post(messageEventBean);
        // The host sets this listener each time the fragment is shown. It runs before finish, so
        // it can start the next page from a host that is still alive.
        if (null != successListener) {
            successListener.onLoginSuccess();
        }
        loginActivity.finish();
    }

    @Override
    public void showMessage(String message) {
        // Hides the progress view and shows a generic failure toast; the presenter's message only
        // goes to the log.
        loadResultView.setState(ZalritixLoadResultView.GONE);
        Log.e(TAG, "onLoginFail: " + message);
        ZalritixToastUtil.showMessage(loginActivity, getString(R.string.string_login_fail));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The number is captured on every click, including the forgot-password link, and
        // showLoginSuccess later saves this value.
        phone = phoneEdit.getText().toString();
        if (id == R.id.bt_login) {//短信快捷登录
            ZalritixUtils.hideKeyBoard(loginActivity, codeEdit);
            String code = codeEdit.getText().toString();
            // Only the number's format is checked here; the code is sent as typed, and an empty
            // code is blocked only by the button's clickable state.
            if (ZalritixPhoneFormatCheckUtils.isPhoneLegal(phone)) {
                loadResultView.setState(ZalritixLoadResultView.LOADING);
                presenter.login(phone, code);
            } else {
                ZalritixToastUtil.showMessage(loginActivity, loginActivity.getResources().getString(R.string.please_input_true_phone_num));
            }
        } else if (id == R.id.tv_fogot_password) {
            openForgotPassword();
        } else if (id == R.id.bt_send_code) {
            if (ZalritixPhoneFormatCheckUtils.isPhoneLegal(phone)) {
                // The timer starts and the button is greyed out and made unclickable whatever the
                // request's outcome; only onFinish makes the button clickable again.
                sendCodeButton.setTextColor(getResources().getColor(R.color.color_phone_hint));
                countDownTimer.start();
                presenter.requestSmsCode(phone);
                sendCodeButton.setClickable(false);
            } else {
                ZalritixToastUtil.showMessage(loginActivity, loginActivity.getResources().getString(R.string.please_input_true_phone_num));
            }
        }
    }

    /**
     * Stores the callback that showLoginSuccess runs; passing null turns it off.
     */
    public void setOnLoginSuccessListener(OnLoginSuccessListener successListener) {
        this.successListener = successListener;
    }
}
