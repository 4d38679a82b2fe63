package com.zalritix.education.educationlib.code.contract.order;

import com.zalritix.education.baselib.base.ZalritixBasePresenter;
import com.zalritix.education.baselib.base.ZalritixBaseView;
import com.zalritix.education.educationlib.code.bean.order.ZalritixOrderSignData;
import com.zalritix.education.educationlib.code.bean.order.ZalritixQueryProductSignParam;
import com.zalritix.education.educationlib.code.bean.order.ZalritixQueryTeacherParam;
import com.zalritix.education.educationlib.code.bean.order.ZalritixTeacherDetailsBean;
import com.zalritix.education.educationlib.code.bean.order.ZalritixUserScheduleLessonParam;
import com.zalritix.education.educationlib.code.bean.teacher.ZalritixTeacherDataBean;

import java.util.List;

/**
 * 排课下单子模块
 */

public class TeacherOrderContract {


    /**
     * One TeacherOrderPresenter serves three views: the teacher list, the teacher detail and the
     * order sign screen. Each view binds to it through ZalritixBaseView<TeacherOrderPresenter>.
     * queryTeacherDetail and scheduleLesson take the same ZalritixUserScheduleLessonParam type. The list
     * and detail views each have two separate paths: an error message
     * (showQueryError/showDetailError) and a failure state (showQueryFailure/showDetailFailure).
     * The sign view has only the error path.
     */
    private static final String TAG = TeacherOrderContract.class.getSimpleName();

    /**
     * presenter 接口
     */
    public interface TeacherOrderPresenter extends ZalritixBasePresenter {
        /**
         * 加载加载外教列表数据
         *
         * @param param 请求参数
         */
        void queryTeachers(ZalritixQueryTeacherParam param);

        /**
         * 获取老师详情
         *
         * @param param 请求参数
         */
        void queryTeacherDetail(ZalritixUserScheduleLessonParam param);

        /**
         * 获取签名
         *
         * @param param
         */
        void querySignProduct(ZalritixQueryProductSignParam param);

        /**
         * 排课下单
         *
         * @param param
         */
        void scheduleLesson(ZalritixUserScheduleLessonParam param);
    }

    /**
     * 外教排课列表
     */
    public interface TeacherListView extends ZalritixBaseView<TeacherOrderPresenter> {

        /**
         * 显示失败错误信息
         *
         * @param errMsg 错误信息
         */
        void showQueryError(String errMsg);

        /**
         * 显示找到列表数据
         *
         * @param dataBean 找到的列表数据信息
         */
        void showTeacherData(ZalritixTeacherDataBean dataBean);

        /**
         * 显示预约成功
         */
        void showScheduleSuccess();

        /**
         * 显示加载失败状态
         *
         * @param errMsg 错误信息
         */
        void showQueryFailure(String errMsg);
    }


    /**
     * 外教详情
     */
    public interface TeacherDetailView extends ZalritixBaseView<TeacherOrderPresenter> {

        /**
         * 显示失败错误信息
         *
         * @param errMsg 错误信息
         */
        void showDetailError(String errMsg);

        /**
         * 显示找到列表数据
         *
         * @param dataBeans 找到的列表数据信息
         */
        void showTeacherDetails(List<ZalritixTeacherDetailsBean> dataBeans);

        /**
         * 显示预约成功
         */
        void showDetailScheduleSuccess();

        /**
         * 显示加载失败状态
         *
         * @param errMsg 错误信息
         */
        void showDetailFailure(String errMsg);
    }

    /**
     * 查询签名
     */
    public interface OrderSignView extends ZalritixBaseView<TeacherOrderPresenter> {

        /**
         * 显示加载错误信息
         *
         * @param errMsg 错误信息
         */
        void showSignError(String errMsg);


        /**
         * 展示订单信息
         *
         * @param data 订单签名数据
         */
        void showOrderSign(ZalritixOrderSignData data);
    }
}
