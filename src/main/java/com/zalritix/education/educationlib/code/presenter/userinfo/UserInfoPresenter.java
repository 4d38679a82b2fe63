/*
 * Fetches and saves a user's audition info and places an audition order through an
 * AuditionUserModel, reporting to a UserInfoView. Any outcome other than a "200" success goes to
 * showUpdateResult, together with the message and a tag naming the operation: "get", "save" or
 * "order". That covers a non-"200" code, a fetch with missing data and a model failure. Each
 * method gives the model a new callback, and its onResponse casts the Object response and defers
 * to handleResponse.
 */
package com.zalritix.education.educationlib.code.presenter.userinfo;

import com.zalritix.education.baselib.base.ZalritixBaseModelCallBack;
import com.zalritix.education.baselib.base.ZalritixJsonBase;
import com.zalritix.education.businesslib.bean.person.ZalritixUserInfoBean;
import com.zalritix.education.educationlib.code.person.UserInfoContract;
import com.zalritix.education.educationlib.code.model.audition.AuditionUserModel;

public class UserInfoPresenter implements UserInfoContract.UserInfoPresenter {
    private UserInfoContract.UserInfoView view;
    private AuditionUserModel model;

    public UserInfoPresenter(UserInfoContract.UserInfoView view) {
        this.view = view;
        // The presenter creates its own AuditionUserModel when it is constructed.
        this.model = new AuditionUserModel();
    }

    @Override
    public void loadUserInfo(String userId) {
        // 获取用户信息
        model.fetchAuditionUserInfo(userId, new ZalritixBaseModelCallBack() {
            @Override
            public void onResponse(Object response) {
                // The model hands back an Object. This unchecked cast only checks that it is a
                // ZalritixJsonBase, so a payload of another type shows up later, when getData() is
                // used.
                handleResponse((ZalritixJsonBase<ZalritixUserInfoBean>) response);
            }

            public void handleResponse(ZalritixJsonBase<ZalritixUserInfoBean> response) {
                if ("200".equals(response.getCode())) {
                    // Only a "200" code with non-null data reaches showUserInfo. For example, a
                    // "200" response with null data calls showUpdateResult("get", ...) with a
                    // fixed text instead.
                    if (response.getData() != null) {
                        view.showUserInfo(response.getData());
                    } else {
                        view.showUpdateResult("get", "response.getData()为空！");
                    }
                } else {
                    view.showUpdateResult("get", response.getMessage());
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                view.showUpdateResult("get", errorMsg);
            }
        });
    }

    @Override
    public void updateUserInfo(ZalritixUserInfoBean userInfo) {
        // 保存用户信息
        model.saveAuditionUserInfo(userInfo, new ZalritixBaseModelCallBack() {
            @Override
            public void onResponse(Object response) {
                // The payload is left as a wildcard because only the code and the message of the
                // save response are read.
                handleResponse((ZalritixJsonBase<?>) response);
            }

            public void handleResponse(ZalritixJsonBase<?> response) {
                if ("200".equals(response.getCode())) {
                    view.showLoading();
                } else {
                    // The "save" tag lets the view tell this message apart from fetch and order
                    // results, which share showUpdateResult.
                    view.showUpdateResult("save", response.getMessage());
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                view.showUpdateResult("save", errorMsg);
            }
        });
    }

    @Override
    public void orderAudition(String phone) {
        // The phone number is the only input to the order request. Its response payload is never
        // read, only its code and its message.
        model.fetchAuditionOrder(phone, new ZalritixBaseModelCallBack() {
            @Override
            public void onResponse(Object response) {
                handleResponse((ZalritixJsonBase<?>) response);
            }

            public void handleResponse(ZalritixJsonBase<?> response) {
                if ("200".equals(response.getCode())) {
                    view.hideLoading();
                } else {
                    // Server messages and model failures for the order both arrive tagged "order",
                    // so the view cannot tell them apart by tag.
                    view.showUpdateResult("order", response.getMessage());
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                view.showUpdateResult("order", errorMsg);
            }
        });
    }
}
