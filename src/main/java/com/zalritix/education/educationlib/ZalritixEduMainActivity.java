/*
 * Main screen with a title bar and four bottom tabs, each tab backed by one fragment in the
 * content frame. Tab clicks go through onClick to switchFragment. That method hides the current
 * fragment, then shows or creates the target fragment under a tag equal to its class simple name.
 * showCategory and showProjectByType follow the same hide-then-show path for a given category id
 * or project type. currentFragment and those tags are the state all three paths share. At start,
 * and on login, logout or profile upload events, the user record is fetched by phone and saved
 * locally.
 */
package com.zalritix.education.educationlib;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalritix.education.baselib.base.ZalritixBaseActivity;
import com.zalritix.education.baselib.base.ZalritixBaseFragment;
import com.zalritix.education.baselib.base.ZalritixBaseModelCallBack;
import com.zalritix.education.baselib.base.ZalritixJsonBase;
import com.zalritix.education.baselib.utils.ZalritixToastUtil;
import com.zalritix.education.businesslib.bean.person.ZalritixUserInfoBean;
import com.zalritix.education.businesslib.dbservice.ZalritixUserInfoService;
import com.zalritix.education.businesslib.eventbus.ZalritixMessageContant;
import com.zalritix.education.businesslib.eventbus.bean.ZalritixMessageEventBean;
import com.zalritix.education.businesslib.manager.ZalritixCodeManager;
import com.zalritix.education.educationlib.code.user.UserInfoModel;
import com.zalritix.education.educationlib.code.view.category.ZalritixCategoryFragment;
import com.zalritix.education.educationlib.code.view.home.ZalritixHomeFragment;
import com.zalritix.education.educationlib.code.view.order.ZalritixSelectTeacherActivity;
import com.zalritix.education.educationlib.code.view.person.ZalritixPersonFragment;
import com.zalritix.education.educationlib.code.view.project.ZalritixProjectFragment;
import com.zalritix.education.educationlib.code.view.teacher.ZalritixTeacherDetailActivity;
import com.zalritix.education.educationlib.zbar.ZalritixCaptureActivity;

import java.lang.reflect.InvocationTargetException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @FUNCTION: 教育主界面，底部含首页、分类、计划以及个人中心
 **/
public class ZalritixEduMainActivity extends ZalritixBaseActivity implements View.OnClickListener{
    private static final String TAG = ZalritixEduMainActivity.class.getSimpleName();

    //标题栏
    private ImageView scanIcon;
    private RelativeLayout searchLayout;
    private TextView titleText;
    private RelativeLayout titleBar;

    //底部导航栏
    private ImageView homeIcon;
    private TextView homeText;
    private LinearLayout homeTab;

    private ImageView categoryIcon;
    private TextView categoryText;
    private LinearLayout categoryTab;

    private ImageView projectIcon;
    private TextView projectText;
    private LinearLayout projectTab;

    private ImageView personIcon;
    private TextView personText;
    private LinearLayout personTab;

    private FrameLayout contentLayout;

    private FragmentManager fragmentManager;
    /**
     * The one fragment left visible; each switch path hides it first, then points it at the
     * fragment being shown.
     */
    private Fragment currentFragment;

    /**
     * Time of the last back press that showed the exit hint; 0 until the first press.
     */
    private long lastBackPressTime;
    private final long exitInterval = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zalritix_edu_main);
        initViews();

        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // initData runs after initViews because it clicks the home tab, which needs the views and
        // listeners that initViews sets up.
        initData();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in onCreate, so no events reach this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initViews() {
        //标题栏
        scanIcon = findViewById(R.id.iv_scan);
        scanIcon.setOnClickListener(this); //扫一扫
        searchLayout = findViewById(R.id.rl_search);
        searchLayout.setOnClickListener(this); //搜索
        titleText = findViewById(R.id.title_text);
        titleBar = findViewById(R.id.main_title_bar);

        //底部导航栏
        homeIcon = findViewById(R.id.iv_homepage);
        homeText = findViewById(R.id.tv_homepage);
        homeTab = findViewById(R.id.ll_homepage);
        homeTab.setOnClickListener(this);
        categoryIcon = findViewById(R.id.iv_category);
        categoryText = findViewById(R.id.tv_category);
        categoryTab = findViewById(R.id.ll_category);
        categoryTab.setOnClickListener(this);
        projectIcon = findViewById(R.id.iv_project);
        projectText = findViewById(R.id.tv_project);
        projectTab = findViewById(R.id.ll_project);
        projectTab.setOnClickListener(this);
        personIcon = findViewById(R.id.iv_person);
        personText = findViewById(R.id.tv_person);
        personTab = findViewById(R.id.ll_person);
        personTab.setOnClickListener(this);
        contentLayout = findViewById(R.id.fl_content);
    }

    private void initData() {
        fragmentManager = getSupportFragmentManager();
        // The simulated tap creates and highlights the home fragment through onClick;
        // fragmentManager must already be set because switchFragment uses it.
        homeTab.performClick();

        //同步用户信息
        requestUserInfo();
    }

    private void requestUserInfo() {
        // With no stored phone (null or empty) no request is made, and the locally saved user is
        // left as it was.
        String phone = ZalritixCodeManager.getInstance().getUserPhone();
        if (!TextUtils.isEmpty(phone)) {
            UserInfoModel infoModel = new UserInfoModel();
            infoModel.getUserInfo(phone, new ZalritixBaseModelCallBack() {
                @Override
                public void onResponse(Object response) {
                    handleUserInfo((ZalritixJsonBase<ZalritixUserInfoBean>) response);
                }

                @Override
                public void onFailure(String errorMsg) {
                    Log.e(TAG, "onFailure: " + errorMsg);
                }

                private void handleUserInfo(ZalritixJsonBase<ZalritixUserInfoBean> userInfoBean) {
                    // Only a "200" code with non-null data is saved; any other response, including
                    // a null code, is ignored.
                    if ("200".equals(userInfoBean.getCode())) {
                        ZalritixUserInfoBean user = userInfoBean.getData();
                        if (user != null) {
                            ZalritixUserInfoService.getInstance().insertUser(user);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_scan) {
            Intent captureIntent = new Intent(this, ZalritixCaptureActivity.class);
            startActivity(captureIntent);

        } else if (id == R.id.rl_search) {
            ZalritixToastUtil.showMessage(this, "此模块正在开发过程中......");
        } else if (id == R.id.ll_homepage) {
            // switchFragment clears every tab highlight first, so the selected colour and icon
            // have to be set after it returns.
            switchFragment(ZalritixHomeFragment.class);
            homeText.setTextColor(getResources().getColor(R.color.home_bottom_tab_color));
            homeIcon.setImageResource(R.drawable.ic_home_selected);

        } else if (id == R.id.ll_category) {
            // Home sets no title because updateTitleVisibility hides the title text there; the
            // other three tabs set their own title.
            switchFragment(ZalritixCategoryFragment.class);
            categoryText.setTextColor(getResources().getColor(R.color.home_bottom_tab_color));
            categoryIcon.setImageResource(R.drawable.ic_category_selected);
            titleText.setText(getResources().getString(R.string.category_name));

        } else if (id == R.id.ll_project) {
            switchFragment(ZalritixProjectFragment.class);
            projectText.setTextColor(getResources().getColor(R.color.home_bottom_tab_color));
            projectIcon.setImageResource(R.drawable.ic_project_selected);
            titleText.setText(getResources().getString(R.string.project_name));

        } else if (id == R.id.ll_person) {
            switchFragment(ZalritixPersonFragment.class);
            personText.setTextColor(getResources().getColor(R.color.home_bottom_tab_color));
            personIcon.setImageResource(R.drawable.ic_person_selected);
            titleText.setText(getResources().getString(R.string.personal_name));

        }
    }

    /**
     * Creates at most one fragment per class, found later by its simple-name tag, so tapping a tab
     * again shows the existing instance.
     */
    private void switchFragment(Class<? extends ZalritixBaseFragment> clazz) {
        resetBottomTabs();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }

        Fragment fragment = fragmentManager.findFragmentByTag(clazz.getSimpleName());
        if (fragment == null) {
            try {
                // Needs a no-argument constructor. If reflection fails, the exception is only
                // printed and nothing is added. currentFragment still points at the old fragment,
                // which this commit hides, so no fragment is shown.
                fragment = clazz.getDeclaredConstructor().newInstance();
                transaction.add(R.id.fl_content, fragment, clazz.getSimpleName());
                currentFragment = fragment;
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
        // Title state is derived from currentFragment, so this call has to follow the update
        // above.
        updateTitleVisibility();
    }

    private void updateTitleVisibility() {
        // Only the home fragment shows the scan icon and search bar; every other fragment shows
        // the title text instead.
        if (currentFragment instanceof ZalritixHomeFragment) {
            //首页，显示搜索图标栏
            scanIcon.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
        } else {
            //分类、计划以及个人中心，显示标题栏
            scanIcon.setVisibility(View.GONE);
            searchLayout.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Paints all four tabs in the unselected colour and icon; callers then highlight the one they
     * open.
     */
    private void resetBottomTabs() {
        homeText.setTextColor(getResources().getColor(R.color.font_color_black2));
        categoryText.setTextColor(getResources().getColor(R.color.font_color_black2));
        projectText.setTextColor(getResources().getColor(R.color.font_color_black2));
        personText.setTextColor(getResources().getColor(R.color.font_color_black2));
        homeIcon.setImageResource(R.drawable.ic_home_normal);
        categoryIcon.setImageResource(R.drawable.ic_category_normal);
        projectIcon.setImageResource(R.drawable.ic_project_normal);
        personIcon.setImageResource(R.drawable.ic_person_normal);
    }

    /**
     * Opens the category tab with the given category id selected. It reuses the tagged fragment if
     * it exists and otherwise creates one.
     */
    public void showCategory(long id) {
        resetBottomTabs();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        ZalritixCategoryFragment fragment = (ZalritixCategoryFragment) fragmentManager.findFragmentByTag(ZalritixCategoryFragment.class.getSimpleName());

        if (fragment != null) {
            currentFragment = fragment;
            // A fragment that already exists is told the new id directly.
            fragment.selectCategory(id);
        } else {
            fragment = ZalritixCategoryFragment.newInstance(id);
            transaction.add(R.id.fl_content, fragment, ZalritixCategoryFragment.class.getSimpleName());
            currentFragment = fragment;
            // A new fragment receives the id through newInstance and is also told it through
            // selectCategory.
            fragment.selectCategory(id);
        }
        // show undoes any earlier hide of a reused fragment; a newly added fragment is simply
        // shown.
        transaction.show(currentFragment).commit();

        categoryText.setTextColor(getResources().getColor(R.color.home_bottom_tab_color));
        categoryIcon.setImageResource(R.drawable.ic_category_selected);
        updateTitleVisibility();
        titleText.setText(getResources().getString(R.string.category_name));
    }

    @Override
    public void onBackPressed() {
        if ("SDK".equalsIgnoreCase("module")) {
            super.onBackPressed();
        } else {
            // Example: lastBackPressTime starts at 0, so the first press shows the hint and
            // records the time t. A press at t+600 gives 600 ≤ 1000 and closes all activities. A
            // press at t+1500 shows the hint again and restarts the window.
            if (System.currentTimeMillis() - lastBackPressTime > exitInterval) {
                lastBackPressTime = System.currentTimeMillis();
                ZalritixToastUtil.showMessage(ZalritixEduMainActivity.this, getString(R.string.string_exit_tip));
            } else {
                ZalritixCodeManager.getInstance().finishAllActivity();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }

        // Only a return from the teacher detail or select teacher screens with a non-empty
        // fromType opens a project tab; any other intent is ignored.
        String targetClassName = intent.getStringExtra("fromClass");
        String type = intent.getStringExtra("fromType");
        if ((ZalritixTeacherDetailActivity.TAG.equals(targetClassName) || ZalritixSelectTeacherActivity.TAG.equals(targetClassName))&& !TextUtils.isEmpty(type)) {
            showProjectByType(type);
        }
    }

    //登录状态变化时，同步用户信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveLoginState(ZalritixMessageEventBean event) {
        // Called on the main thread. Login, logout and profile upload events re-fetch the user
        // info, and other event types are ignored.
        if (event != null) {
            switch (event.getType()) {
                case ZalritixMessageContant.ZALRITIX_LOGIN_OUT:
                case ZalritixMessageContant.ZALRITIX_LOGIN_IN:
                case ZalritixMessageContant.ZALRITIX_UPLOAD_INFO_SUCCESS:
                    requestUserInfo(); //同步用户信息
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows the project fragment on the given tab. Unlike switchFragment, it resets the tab
     * highlights only after the commit.
     */
    private void showProjectByType(String type) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }

        Fragment fragment = fragmentManager.findFragmentByTag(ZalritixProjectFragment.class.getSimpleName());
        if (fragment == null) {
            // A newly created fragment gets its starting tab through newInstance.
            fragment = ZalritixProjectFragment.newInstance(type);
            transaction.add(R.id.fl_content, fragment, ZalritixProjectFragment.class.getSimpleName());
            currentFragment = fragment;
        } else {
            // An existing fragment switches to the requested tab before it is shown.
            if (fragment instanceof ZalritixProjectFragment) {
                ((ZalritixProjectFragment)fragment).selectTab(type);
                transaction.show(fragment);
                currentFragment = fragment;
            } else {
                // Returning here skips the commit, so the queued hide never runs and the tabs and
                // title stay unchanged.
                return;
            }
        }

        transaction.commit();

        resetBottomTabs();
        projectText.setTextColor(getResources().getColor(R.color.home_bottom_tab_color));
        projectIcon.setImageResource(R.drawable.ic_project_selected);
        titleText.setText(getResources().getString(R.string.project_name));

        // Runs after currentFragment points at the project fragment, so the title text is shown
        // and the scan and search views are hidden.
        updateTitleVisibility();
    }
}
