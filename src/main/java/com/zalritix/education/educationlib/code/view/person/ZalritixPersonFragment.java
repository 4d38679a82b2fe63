/*
 * Shows the personal center tab: either a register/login row, or the logged-in user's name, masked
 * phone and avatar, along with settings and service hotline rows. updateLoginState chooses between
 * the two states from the login flag and the user cached by the user info service. It runs when
 * the view is created and whenever a login, logout or profile-save event arrives over EventBus.
 * Clicks open login, the profile editing screen, settings or the phone dialer.
 */
package com.zalritix.education.educationlib.code.view.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalritix.education.baselib.base.ZalritixBaseFragment;
import com.zalritix.education.baselib.utils.ZalritixImageLoader;
import com.zalritix.education.baselib.utils.ZalritixPhoneFormatCheckUtils;
import com.zalritix.education.businesslib.bean.person.ZalritixUserInfoBean;
import com.zalritix.education.businesslib.dbservice.ZalritixUserInfoService;
import com.zalritix.education.businesslib.eventbus.ZalritixMessageContant;
import com.zalritix.education.businesslib.eventbus.bean.ZalritixMessageEventBean;
import com.zalritix.education.businesslib.manager.ZalritixCodeManager;
import com.zalritix.education.educationlib.R;
import com.zalritix.education.educationlib.code.view.login.ZalritixLoginActivity;
import com.zalritix.education.educationlib.code.view.setting.ZalritixSettingActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心界面
 */
public class ZalritixPersonFragment extends ZalritixBaseFragment implements View.OnClickListener {
    private static final String TAG = ZalritixPersonFragment.class.getSimpleName();

    private ImageView ivPersonHead;
    private RelativeLayout rlRegisterLogin;
    private TextView tvName;
    private TextView tvPhone;
    private RelativeLayout rlLoginAlready;
    private TextView tvSetting;
    private RelativeLayout rlSetting;
    private TextView tvServiceHotline;
    private TextView ivServiceNum;
    private RelativeLayout rlServiceHotline;
    /**
     * Set in both onAttach overloads and used to start activities and to load the avatar.
     */
    private Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zalritix_fragment_person, container, false);
        // Registration happens for each created view and is undone in onDestroyView. The
        // isRegistered guard avoids a second registration, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        ivPersonHead = (ImageView) view.findViewById(R.id.iv_person_head);
        ivPersonHead.setOnClickListener(this);
        rlRegisterLogin = (RelativeLayout)view.findViewById(R.id.rl_register_login);
        rlRegisterLogin.setOnClickListener(this);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvPhone = (TextView) view.findViewById(R.id.tv_phone);
        rlLoginAlready = (RelativeLayout) view.findViewById(R.id.rl_login_already);
        rlLoginAlready.setOnClickListener(this);
        tvSetting = (TextView) view.findViewById(R.id.tv_setting);
        rlSetting = (RelativeLayout) view.findViewById(R.id.rl_setting);
        rlSetting.setOnClickListener(this);
        tvServiceHotline = (TextView) view.findViewById(R.id.tv_service_hotline);
        ivServiceNum = (TextView) view.findViewById(R.id.iv_service_num);
        rlServiceHotline = (RelativeLayout) view.findViewById(R.id.rl_service_hotline);
        rlServiceHotline.setOnClickListener(this);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The state is filled in after initViews has found every view it touches.
        updateLoginState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so a destroyed view no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = getContext();
    }

    // 更新是否登陆的状态
    private void updateLoginState() {
        boolean isLogin = ZalritixCodeManager.getInstance().isLogin();
        ZalritixUserInfoBean user = ZalritixUserInfoService.getInstance().getUser();
        if (user != null) {
            String accountName = user.getMobile();
            // A cached user still counts as logged out when the login flag is false or the mobile
            // number is empty, and then the same layout as for no user is shown.
            if (!isLogin || TextUtils.isEmpty(accountName)) {
                rlLoginAlready.setVisibility(View.GONE);
                rlRegisterLogin.setVisibility(View.VISIBLE);
                ivPersonHead.setImageResource(R.drawable.ic_person_default_head);
                return;
            }
            rlLoginAlready.setVisibility(View.VISIBLE);
            rlRegisterLogin.setVisibility(View.GONE);
            // The mobile number is the fallback name; a non-empty user_login replaces it below.
            tvName.setText(accountName);
            // The phone row shows the masked form of the same number.
            tvPhone.setText(ZalritixPhoneFormatCheckUtils.maskPhone(accountName));
            String userName = user.getUser_login();
            if (!TextUtils.isEmpty(userName)) {
                tvName.setText(userName);
            }
            String avatarUrl = user.getAvatar();
            Log.i(TAG, "initView: avatar--->" + avatarUrl);
            // The default head drawable is passed as the placeholder for the URL load.
            ZalritixImageLoader.getInstance().showImageCircle(mContext, avatarUrl, R.drawable.ic_person_default_head, ivPersonHead);
        } else {
            rlLoginAlready.setVisibility(View.GONE);
            rlRegisterLogin.setVisibility(View.VISIBLE);
            ivPersonHead.setImageResource(R.drawable.ic_person_default_head);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_register_login) {//登陆或注册
            ZalritixLoginActivity.start(mContext);
        } else if (id == R.id.rl_login_already) {//已经登陆
            ZalritixPersonDetailActivity.start(mContext);
        } else if (id == R.id.rl_service_hotline) {//服务热线
            // The number shown in the hotline row is dialed; if that text is empty, a fixed
            // fallback number is used.
            String phone = ivServiceNum.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                phone = "10086";
            }
            callPhone(phone);
        } else if (id == R.id.rl_setting) {//设置
            ZalritixSettingActivity.start(mContext);
        } else if (id == R.id.iv_person_head) {
            // The avatar opens the editing screen whenever the login flag is set; unlike
            // updateLoginState, this check ignores the cached user.
            if(ZalritixCodeManager.getInstance().isLogin()) {
                ZalritixPersonDetailActivity.start(mContext);
                return;
            }
            ZalritixLoginActivity.start(mContext);
        }
    }

    private void callPhone(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call,
        // so no call permission is involved.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Delivered on the main thread because updateLoginState touches views. Event
     * ZALRITIX_UPLOAD_INFO_SUCCESS is the one ZalritixPersonDetailActivity posts after saving. All
     * other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveLoginState(ZalritixMessageEventBean event) {
        if(event != null) {
            // A logout event also triggers a refresh, which switches the tab back to the
            // register/login row once the login flag is false.
            switch (event.getType()) {
                case ZalritixMessageContant.ZALRITIX_LOGIN_OUT:
                case ZalritixMessageContant.ZALRITIX_LOGIN_IN:
                case ZalritixMessageContant.ZALRITIX_UPLOAD_INFO_SUCCESS:
                    updateLoginState();
                    break;
            }
        }
    }
}
