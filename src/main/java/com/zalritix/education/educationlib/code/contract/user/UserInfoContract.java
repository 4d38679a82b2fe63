package com.zalritix.education.educationlib.code.contract.user;

import com.zalritix.education.baselib.base.ZalritixBasePresenter;
import com.zalritix.education.baselib.base.ZalritixBaseView;
import com.zalritix.education.businesslib.bean.person.ZalritixUserInfoBean;

/**
 * 个人信息模块
 */

public class UserInfoContract {

    /**
     * loadUserInfo and saveUserInfo both key on userId. saveUserInfo takes the whole
     * ZalritixUserInfoBean rather than single fields.
     */
    public interface UserInfoPresenter extends ZalritixBasePresenter {
        /**
         * 加载用户信息
         * @param userId 请求参数
         */
        void loadUserInfo(String userId);

        /**
         * 保存修改后的信息
         * @param userId 用户id
         * @param userInfoBean 用户信息对象
         */
        void saveUserInfo(String userId,ZalritixUserInfoBean userInfoBean);
    }


    /**
     * Error and failure are separate callbacks, so a view implements both message paths beside the
     * save success.
     */
    public interface UserInfoView  extends ZalritixBaseView<UserInfoPresenter> {

        /**
         * 显示加载错误信息
         *
         * @param errMsg 错误信息
         */
        void showUserError(String errMsg);


        /**
         * 显示保存成功
         */
        void showSaveSuccess();


        /**
         * 显示加载失败状态
         * @param errMsg 错误信息
         */
        void showUserFailure(String errMsg);


        /**
         * 返回用户信息
         * @param data 用户信息
         */
        void showUserInfo(ZalritixUserInfoBean data);
    }

}
