/*
 * Loads and saves a user's profile through a UserInfoModel and reports each outcome to a
 * UserInfoView. Each method hands the model a new callback whose onResponse casts the Object
 * response and calls handleResponse, which checks for the "200" code. Loading also rejects a null
 * data field, while saving reads only the code and the message. Load problems go to showUserError
 * and save problems go to showUserFailure, so the view can tell the two operations apart.
 */
package com.zalritix.education.educationlib.code.presenter.profile;

import com.zalritix.education.baselib.base.ZalritixBaseModelCallBack;
import com.zalritix.education.baselib.base.ZalritixJsonBase;
import com.zalritix.education.businesslib.bean.person.ZalritixUserInfoBean;
import com.zalritix.education.educationlib.code.contract.user.UserInfoContract;
import com.zalritix.education.educationlib.code.user.UserInfoModel;

public class ProfilePresenter implements UserInfoContract.UserInfoPresenter {
    private UserInfoContract.UserInfoView view;
    private UserInfoModel model;

    public ProfilePresenter(UserInfoContract.UserInfoView view) {
        this.view = view;
        // The presenter creates its own UserInfoModel when it is constructed.
        this.model = new UserInfoModel();
    }

    @Override
    public void loadUserInfo(String userId) {
        // 获取用户信息
        model.getUserInfo(userId, new ZalritixBaseModelCallBack() {
           @Override
           public void onResponse(Object response) {
               // Unchecked cast: only the ZalritixJsonBase type is checked, so a payload that is
               // not a ZalritixUserInfoBean fails later, when getData() is used.
               handleResponse((ZalritixJsonBase<ZalritixUserInfoBean>)response);
           }

           public void handleResponse(ZalritixJsonBase<ZalritixUserInfoBean> response) {
               if ("200".equals(response.getCode())) {
                   // A "200" response with no data gets showUserError with a fixed text rather
                   // than a null bean. The same method also carries non-"200" messages and model
                   // failures.
                   if (response.getData() != null) {
                       view.showUserInfo(response.getData());
                   } else {
                       view.showUserError("response.getData()为空！");
                   }
               } else {
                   view.showUserError(response.getMessage());
               }
           }

           @Override
           public void onFailure(String errorMsg) {
               view.showUserError(errorMsg);
           }
        });
    }

    @Override
    public void saveUserInfo(String userId, ZalritixUserInfoBean userInfo) {
        // 保存用户信息
        model.saveUserInfo(userId, userInfo, new ZalritixBaseModelCallBack() {
            @Override
            public void onResponse(Object response) {
                // The payload is left as a wildcard because the save result's data is never read.
                handleResponse((ZalritixJsonBase<?>)response);
            }

            public void handleResponse(ZalritixJsonBase<?> response) {
                if ("200".equals(response.getCode())) {
                    // A "200" save is reported through showSaveSuccess. Any other code, or a model
                    // failure, goes to showUserFailure with the server or model message.
                    view.showSaveSuccess();
                } else {
                    view.showUserFailure(response.getMessage());
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                view.showUserFailure(errorMsg);
            }
        });
    }
}
