package com.zalritix.education.educationlib.code.presenter.login;

import android.util.Log;

import com.zalritix.education.baselib.base.ZalritixBaseModelCallBack;
import com.zalritix.education.baselib.base.ZalritixJsonBase;
import com.zalritix.education.businesslib.bean.person.ZalritixUserInfoBean;
import com.zalritix.education.businesslib.dbservice.ZalritixUserInfoService;
import com.zalritix.education.educationlib.code.misc.MiscContract;
import com.zalritix.education.educationlib.code.model.login.LoginModel;

public class LoginPresenter implements MiscContract.MiscPresenter {

    private static final String TAG = LoginPresenter.class.getSimpleName();

    private MiscContract.MiscView view;

    private LoginModel model = new LoginModel();

    public LoginPresenter(MiscContract.MiscView view) {
        this.view = view;
    }

    /**
     * Signs in with a phone and SMS code. On success the returned user is stored locally before
     * the view is told to go on.
     */
    @Override
    public void login(String phone, String code) {
        model.login(phone, code, new ZalritixBaseModelCallBack() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(Object response) {
                handleResponse((ZalritixJsonBase<ZalritixUserInfoBean>) response);
            }

            public void handleResponse(ZalritixJsonBase<ZalritixUserInfoBean> response) {
                // Only the code and the user id are logged, not the user's data.
                Log.i(TAG, "onResponse: " + response.getCode());
                if ("200".equals(response.getCode())) {
                    ZalritixUserInfoBean bean = response.getData();
                    Log.i(TAG, "UserInfo-->" + bean.getId());
                    // The insert runs before showLoginSuccess, so the user is already stored when the
                    // view reacts.
                    ZalritixUserInfoService.getInstance().insertUser(bean);
                    view.showLoginSuccess();
                } else {
                    view.showMessage(response.getMessage());
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // Transport failures and non-"200" codes both end in showMessage, so the view
                // cannot tell them apart.
                view.showMessage(errorMsg);
            }
        });
    }

    @Override
    public void requestSmsCode(String phone) {
        model.requestSmsCode(phone, new ZalritixBaseModelCallBack() {
            @Override
            public void onResponse(Object response) {
                handleResponse((ZalritixJsonBase<?>) response);
            }

            public void handleResponse(ZalritixJsonBase<?> response) {

            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }
}
