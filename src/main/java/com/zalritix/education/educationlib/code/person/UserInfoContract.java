/*
 * Pairs a presenter that loads and updates user info and orders an audition by phone with a view
 * that shows the info, update results and a loading state.
 */
package com.zalritix.education.educationlib.code.person;

import com.zalritix.education.baselib.base.ZalritixBasePresenter;
import com.zalritix.education.baselib.base.ZalritixBaseView;
import com.zalritix.education.businesslib.bean.person.ZalritixUserInfoBean;

public class UserInfoContract {

	/**
	 * The presenter can replace the whole user bean or place the audition order.
	 */
	public interface UserInfoPresenter extends ZalritixBasePresenter {

		void loadUserInfo(String userId);

		void updateUserInfo(ZalritixUserInfoBean userInfo);

		void orderAudition(String phone);
	}

	public interface UserInfoView extends ZalritixBaseView<UserInfoPresenter> {

		void showUserInfo(ZalritixUserInfoBean userInfo);

		void showUpdateResult(String cmd, String msg);

		/**
		 * Called together with hideLoading to bracket a request.
		 */
		void showLoading();

		void hideLoading();

	}
}
