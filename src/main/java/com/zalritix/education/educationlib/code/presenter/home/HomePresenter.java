/*
 * Requests the home navigation data from a HomeModel and forwards the outcome to a HomeView. The
 * constructor creates the presenter's own model. Each loadHomeData call hands the model a new
 * anonymous callback: a response goes through handleResponse, and a model failure goes straight to
 * showError with the model's message.
 */
package com.zalritix.education.educationlib.code.presenter.home;

import com.zalritix.education.baselib.base.ZalritixBaseModelCallBack;
import com.zalritix.education.baselib.base.ZalritixJsonBase;
import com.zalritix.education.educationlib.code.bean.home.ZalritixHomeDataBean;
import com.zalritix.education.educationlib.code.home.HomeContract;
import com.zalritix.education.educationlib.code.model.home.HomeModel;

import java.util.ArrayList;

public class HomePresenter implements HomeContract.HomePresenter {

    private static final String TAG = HomePresenter.class.getSimpleName();

    private HomeContract.HomeView view;

    private HomeModel model;

    public HomePresenter(HomeContract.HomeView view) {
        this.view = view;
        this.model = new HomeModel();
    }

    @Override
    public void loadHomeData() {
        // The view is only called from inside this callback, once for each callback the model
        // invokes, with either showHomeData or showError.
        model.loadNavigations(new ZalritixBaseModelCallBack() {

            @Override
            public void onResponse(Object response) {
                // This unchecked cast only checks that the object is a ZalritixJsonBase, so a list
                // of another element type fails only when the view reads an element.
                handleResponse((ZalritixJsonBase<ArrayList<ZalritixHomeDataBean>>)response);
            }

            public void handleResponse(ZalritixJsonBase<ArrayList<ZalritixHomeDataBean>> response) {
                // A "200" code shows the data. Any other code shows the server's message as an
                // error.
                if ("200".equals(response.getCode())) {
                    // The whole response wrapper goes to the view, not only getData(), so a null
                    // data field is not filtered out here.
                    view.showHomeData(response);
                } else {
                    view.showError(response.getMessage());
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                view.showError(errorMsg);
            }
        });
    }
}
