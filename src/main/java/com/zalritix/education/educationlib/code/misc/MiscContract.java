/*
 * Pairs an SMS-code login presenter, which requests a code for a phone and then logs in with phone
 * and code, with a view told of success or given a message.
 */
package com.zalritix.education.educationlib.code.misc;

import com.zalritix.education.baselib.base.ZalritixBasePresenter;
import com.zalritix.education.baselib.base.ZalritixBaseView;

public class MiscContract {

	public interface MiscPresenter extends ZalritixBasePresenter {

		void requestSmsCode(String phone);

		/**
		 * The phone is passed before the code.
		 */
		void login(String phone, String code);
	}

	public interface MiscView extends ZalritixBaseView<MiscPresenter> {

		void showLoginSuccess();

		void showMessage(String msg);
	}
}
