package com.zalritix.education.educationlib.code.project.contract;

import com.zalritix.education.baselib.base.ZalritixBasePresenter;
import com.zalritix.education.baselib.base.ZalritixBaseView;
import com.zalritix.education.educationlib.code.bean.project.ZalritixProjectFinishClassBean;
import com.zalritix.education.educationlib.code.bean.project.ZalritixProjectWaitReservationBean;

/**
 * 课程排期 协议类
 */

public class ProjectContract {



    /**
     * presenter 接口
     */
    public interface ProjectPresenter extends ZalritixBasePresenter {
        /**
         * 加载数据
         */
        void loadProjectClasses(String phone,int pageNo, int pageSize);


        /**
         * 加载数据
         */
        void loadFilteredProjectClasses(String phone,int pageNo, int pageSize, String sorttype);
    }

    /**
     * 待预约页面
     */
    public interface WaitReservationView extends ZalritixBaseView<ProjectPresenter> {


        /**
         * 显示预约列表错误信息
         * @param error
         */
        void showWaitError(String error);


        /**
         * 显示预约列表
         * @param dataBean 预约列表数据bean实体类
         */
        void showWaitReservations(ZalritixProjectWaitReservationBean dataBean);



    }


    /**
     * 已完成课程页面
     */
    public interface FinishedClassView extends ZalritixBaseView<ProjectPresenter> {


        /**
         * 完成的课程错误信息
         * @param error
         */
        void showFinishError(String error);


        /**
         * 显示完成的课程
         * @param dataBean 数据实体类
         */
        void showFinishedClasses(ZalritixProjectFinishClassBean dataBean);



    }
}
