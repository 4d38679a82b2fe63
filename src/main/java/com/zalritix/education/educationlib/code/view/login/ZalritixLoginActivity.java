/*
 * Hosts the login screen, where two tabs switch one content container between the phone-code login
 * fragment and the fast-register fragment. Each fragment is created once by reflection and is then
 * only hidden or shown. An optional "nextTodo" extra, read at creation, decides what happens after
 * a successful login. The activity gives its listener to the phone-login fragment every time that
 * fragment is shown, and the listener opens the free pick-up page only when the extra matches that
 * activity's simple class name. initViews must run after setContentView, because it finds the tabs
 * and clicks the phone-login tab to show the first fragment.
 */
package com.zalritix.education.educationlib.code.view.login;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalritix.education.baselib.base.ZalritixBaseActivity;
import com.zalritix.education.baselib.base.ZalritixBaseFragment;
import com.zalritix.education.educationlib.R;
import com.zalritix.education.educationlib.code.view.free.ZalritixFreePickUpActivity;

import java.lang.reflect.InvocationTargetException;

/**
 * Desc: 登录
 * <p/>
 */
public class ZalritixLoginActivity extends ZalritixBaseActivity implements View.OnClickListener {
    /** 当前类名 */
    private static final String TAG = ZalritixLoginActivity.class.getSimpleName();
    /** logo图片 */
    private ImageView logoView;
    /** 手机验证码登录 */
    private TextView phoneLoginTab;
    /** 手机验证码登录游标 */
    private ImageView phoneLoginPos;
    /** 快速注册登录 */
    private TextView fastRegisterTab;
    /** 快速注册登录游标 */
    private ImageView fastRegisterPos;
    /** fragment容器 */
    private FrameLayout contentLayout;
    /** 片段管理器 */
    private FragmentManager fragmentManager;
    /** 当前片段 */
    private Fragment currentFragment;
    /** 下一个操作 */
    private String nextTodo;
    /** 延时登录间隔 */
    private final long delayMillis = 1000;
    /** 登录成功监听器 */
    private ZalritixPhoneLoginFragment.OnLoginSuccessListener loginListener = new ZalritixPhoneLoginFragment.OnLoginSuccessListener() {
        @Override
        public void onLoginSuccess() {
            // Runs from the phone-login fragment after a successful login, just before that
            // fragment finishes this activity. If the extra is missing, or holds any value other
            // than ZalritixFreePickUpActivity's simple name, nothing else is opened.
            if (!TextUtils.isEmpty(nextTodo)) {
                if (ZalritixFreePickUpActivity.class.getSimpleName().equals(nextTodo)) {
                    ZalritixFreePickUpActivity.start(ZalritixLoginActivity.this);
                }
            }
        }
    };

    /**
     * 启动页面
     * @param context
     */
    public static final void start(Context context) {
        context.startActivity(new Intent(context, ZalritixLoginActivity.class));
    }

    /**
     * 启动页面
     * @param context
     * @param next
     */
    public static final void start(Context context, String next) {
        // The extra key has to match the one read back in readNextTodo, or nextTodo stays null.
        final Intent intent = new Intent(context, ZalritixLoginActivity.class);
        intent.putExtra("nextTodo", next);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // 4.4以上界面延伸至屏幕
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View childView = window.getDecorView().findViewById(android.R.id.content);
            // Turning off fitsSystemWindows on the content view lets the layout draw under the
            // translucent status bar instead of being padded below it.
            childView.setFitsSystemWindows(false);
        }
        setContentView(R.layout.zalritix_activity_login);

        // nextTodo stays null when the page was opened through start(Context) without a next step.
        readNextTodo();

        initViews();
    }

    /**
     * 接收下一步
     */
    private void readNextTodo() {
        Intent intent = getIntent();
        if (intent != null) {
            nextTodo = intent.getStringExtra("nextTodo");
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        logoView = (ImageView) findViewById(R.id.iv_login_logo);
        phoneLoginTab = (TextView) findViewById(R.id.tv_phone_login);
        phoneLoginTab.setOnClickListener(this);
        phoneLoginPos = (ImageView) findViewById(R.id.iv_phone_login_pos);

        fastRegisterTab = (TextView) findViewById(R.id.tv_fast_register);
        fastRegisterTab.setOnClickListener(this);
        fastRegisterPos = (ImageView) findViewById(R.id.iv_fast_register_pos);

        contentLayout = (FrameLayout) findViewById(R.id.fl_content);

        fragmentManager = getSupportFragmentManager();
        // Simulates a tap so that onClick shows the phone-login fragment through the same path as
        // the tab, which also places that tab's position marker.
        phoneLoginTab.performClick();
    }

    /**
     * Hides the current fragment, then reuses the fragment tagged with the class's simple name, or
     * creates one through its no-argument constructor and adds it to fl_content under that tag.
     * The tag lookup stops repeated tab taps from stacking duplicates. If reflection fails, the
     * exception is only printed, nothing is added, and currentFragment still points at the
     * fragment that was just hidden.
     */
    protected void showFragment(Class<? extends ZalritixBaseFragment> clazz) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        Fragment fragment = fragmentManager.findFragmentByTag(clazz.getSimpleName());
        if (fragment == null) {
            try {
                ZalritixBaseFragment newFragment = clazz.getDeclaredConstructor().newInstance();
                transaction.add(R.id.fl_content, newFragment, clazz.getSimpleName());
                currentFragment = newFragment;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        } else {
            transaction.show(fragment);
            currentFragment = fragment;
        }
        transaction.commit();
        // The tab markers follow currentFragment, so after a failed creation they still show the
        // previous tab.
        if (currentFragment instanceof ZalritixFastRegisterFragment) {
            fastRegisterPos.setVisibility(View.VISIBLE);
            phoneLoginPos.setVisibility(View.INVISIBLE);
        } else if (currentFragment instanceof ZalritixPhoneLoginFragment) {
            // The listener is set on every show, for both a new and a reused instance; the setter
            // only stores a field, so the fragment's views need not exist yet after commit.
            phoneLoginPos.setVisibility(View.VISIBLE);
            fastRegisterPos.setVisibility(View.INVISIBLE);
            ((ZalritixPhoneLoginFragment) currentFragment).setOnLoginSuccessListener(loginListener);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_phone_login) {
            showFragment(ZalritixPhoneLoginFragment.class);
        } else if (id == R.id.tv_fast_register) {
            showFragment(ZalritixFastRegisterFragment.class);
        }
    }
}
