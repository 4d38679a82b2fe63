/*
 * Pairs a presenter that fetches the home screen data with a view that receives either that data
 * or an error message.
 */
package com.zalritix.education.educationlib.code.home;

import com.zalritix.education.baselib.base.ZalritixBasePresenter;
import com.zalritix.education.baselib.base.ZalritixBaseView;
import com.zalritix.education.baselib.base.ZalritixJsonBase;
import com.zalritix.education.educationlib.code.bean.home.ZalritixHomeDataBean;

import java.util.ArrayList;

public class HomeContract {
    private static final String TAG = HomeContract.class.getSimpleName();

    public interface HomePresenter extends ZalritixBasePresenter {

        void loadHomeData();

    }

    public interface HomeView extends ZalritixBaseView<HomePresenter> {

        /**
         * The view is given the whole ZalritixJsonBase wrapper around the list, not just the list.
         */
        void showHomeData(ZalritixJsonBase<ArrayList<ZalritixHomeDataBean>> homeData);

        void showError(String msg);
    }
}
