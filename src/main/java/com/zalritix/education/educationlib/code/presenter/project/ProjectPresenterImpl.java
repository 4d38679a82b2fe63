/*
 * Loads two paged project lists from ProjectListRepository and passes each result to whichever
 * view this presenter was built with. One list is the classes waiting for reservation, the other
 * is the finished classes. Both loaders follow the same path: the repository call, then onResponse
 * or onFailure, then an instanceof check on the view, then a view method. A result is shown only
 * when the code is "200" and the data is non-null; every other outcome goes to the view's error
 * method. Because of the instanceof check, a view that implements only one sub-interface silently
 * ignores results for the other list.
 */
package com.zalritix.education.educationlib.code.presenter.project;

import com.zalritix.education.baselib.base.ZalritixBaseModelCallBack;
import com.zalritix.education.baselib.base.ZalritixBaseView;
import com.zalritix.education.baselib.base.ZalritixJsonBase;
import com.zalritix.education.educationlib.code.bean.project.ZalritixProjectFinishClassBean;
import com.zalritix.education.educationlib.code.bean.project.ZalritixProjectWaitReservationBean;
import com.zalritix.education.educationlib.code.project.contract.ProjectContract;
import com.zalritix.education.educationlib.code.project.ProjectListRepository;

public class ProjectPresenterImpl implements ProjectContract.ProjectPresenter {
    /**
     * Built in the constructor, so each presenter owns its own repository instance; both loaders
     * share it.
     */
    private ProjectListRepository model;
    /**
     * Kept for the whole life of the presenter, because the callbacks read it whenever a response
     * arrives, not at call time.
     */
    private ZalritixBaseView<ProjectContract.ProjectPresenter> view;

    public ProjectPresenterImpl(ZalritixBaseView<ProjectContract.ProjectPresenter> view) {
        this.view = view;
        model = new ProjectListRepository();
    }

    /**
     * 加载课程列表
     */
    @Override
    public void loadProjectClasses(String phone, int pageNo, int pageSize) {
        // This method returns nothing; the result reaches the view only through the callback
        // below, so callers must not expect the view to be updated once it returns.
        model.getWaitReservationList(phone, pageNo, pageSize, new ZalritixBaseModelCallBack() {

            @Override
            public void onResponse(Object response) {
                // The cast is unchecked: an object that is not a ZalritixJsonBase throws
                // ClassCastException here, and a wrong payload type only fails later at getData.
                handleResponse((ZalritixJsonBase<ZalritixProjectWaitReservationBean>) response);
            }

            private void handleResponse(ZalritixJsonBase<ZalritixProjectWaitReservationBean> response) {
                // Only a WaitReservationView can show this list; any other view gets neither data
                // nor error.
                if (view instanceof ProjectContract.WaitReservationView) {
                    // The literal's equals is used so that a null code falls into the error branch
                    // with the server message instead of throwing.
                    if ("200".equals(response.getCode())) {
                        ZalritixProjectWaitReservationBean data = response.getData();
                        if (data != null) {
                            // The timestamp is copied from the envelope into the bean so the view
                            // sees the server time with the data; the finished-class path does not
                            // do this.
                            data.setTimestamp(response.getTimestamp());
                            ((ProjectContract.WaitReservationView) view).showWaitReservations(data);
                        }else{
                            ((ProjectContract.WaitReservationView) view).showWaitError("response.getData()为空！");
                        }
                    } else {
                        ((ProjectContract.WaitReservationView) view).showWaitError(response.getMessage());
                    }
                }
            }

            // Transport-level failures land here with only a message and reach the same error
            // method as a non-200 code.
            @Override
            public void onFailure(String errorMsg) {
                if (view instanceof ProjectContract.WaitReservationView) {
                    ((ProjectContract.WaitReservationView) view).showWaitError(errorMsg);
                }
            }
        });
    }

    @Override
    public void loadFilteredProjectClasses(String phone, int pageNo, int pageSize, String sorttype) {
        // Same flow as loadProjectClasses, with sorttype forwarded unchanged to the repository to
        // order the finished list.
        model.getFinishedClassList(phone, pageNo, pageSize, sorttype, new ZalritixBaseModelCallBack() {
            @Override
            public void onResponse(Object response) {
                handleResponse((ZalritixJsonBase<ZalritixProjectFinishClassBean>) response);
            }

            private void handleResponse(ZalritixJsonBase<ZalritixProjectFinishClassBean> response) {
                // The guard mirrors the wait-list case but uses FinishedClassView, so each view
                // type only ever receives its own list.
                if (view instanceof ProjectContract.FinishedClassView) {
                    if ("200".equals(response.getCode())) {
                        ZalritixProjectFinishClassBean data = response.getData();
                        if (data != null) {
                            ((ProjectContract.FinishedClassView) view).showFinishedClasses(data);
                        }else{
                            ((ProjectContract.FinishedClassView) view).showFinishError("response.getData()为空！");
                        }
                    } else {
                        ((ProjectContract.FinishedClassView) view).showFinishError(response.getMessage());
                    }
                }
            }

            // No data bean exists on failure, so only errorMsg is forwarded.
            @Override
            public void onFailure(String errorMsg) {
                if (view instanceof ProjectContract.FinishedClassView) {
                    ((ProjectContract.FinishedClassView) view).showFinishError(errorMsg);
                }
            }
        });
    }
}
