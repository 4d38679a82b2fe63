/*
 * Hands out Retrofit service interfaces for the education module through a single shared instance.
 * Each getter creates its service on first use with ZalritixRetrofitClient, using the base address
 * ZalritixBimsUtils returns for NEW_SERVICE, and caches it in a field. Later calls return that
 * cached proxy, so the base address is read only once per service. Every service shares the same
 * base address and differs only in the interface class passed to create.
 */
package com.zalritix.education.educationlib.code.retrofit;

import com.zalritix.education.businesslib.retrofit.ZalritixBimsUtils;
import com.zalritix.education.businesslib.retrofit.ZalritixRetrofitClient;

public class ApiManager {
    /**
     * Each field stays null until its getter first runs, and is never reset afterwards.
     */
    private IZalritixLoginApi loginApi;
    private IZalritixHomeApi homeApi;
    private IZalritixClassRoomApi classRoomApi;
    private IZalritixCategoryNewApi categoryApi;   // 分类节目详情服务接口
    private IZalritixOrderApi orderApi;
    private IZalritixScheduleApi scheduleApi;
    private IZalritixPersonApi personApi;
    private IZalritixFreeApi freeApi;              // 免费试听课，实名认证

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final ApiManager instance = new ApiManager();

    public static ApiManager getInstance() {
        return instance;
    }

    /**
     * Private so that the shared instance above is the only one.
     */
    private ApiManager() {
    }

    /**
     * 登录
     * @return
     */
    public IZalritixLoginApi getLoginApi() {
        // The null check makes creation lazy; once the field is set, the base address is not
        // looked up again.
        if (loginApi == null) {
            loginApi = ZalritixRetrofitClient.getInstance().create(ZalritixBimsUtils.getInstance().getValue(ZalritixBimsUtils.NEW_SERVICE), IZalritixLoginApi.class);
        }
        return loginApi;
    }

    /**
     * 创建首页Api
     *
     * @return
     */
    public IZalritixHomeApi getHomeApi() {
        if (homeApi == null) {
            homeApi = ZalritixRetrofitClient.getInstance().create(ZalritixBimsUtils.getInstance().getValue(ZalritixBimsUtils.NEW_SERVICE), IZalritixHomeApi.class);
        }
        return homeApi;
    }

    /**
     * 创建教室
     *
     * @return
     */
    public IZalritixClassRoomApi getClassRoomApi() {
        if (classRoomApi == null) {
            classRoomApi = ZalritixRetrofitClient.getInstance().create(ZalritixBimsUtils.getInstance().getValue(ZalritixBimsUtils.NEW_SERVICE), IZalritixClassRoomApi.class);
        }
        return classRoomApi;
    }

    /**
     * 创建分类服务
     *
     * @return
     */
    public IZalritixCategoryNewApi getCategoryApi() {
        if (categoryApi == null) {
            categoryApi = ZalritixRetrofitClient.getInstance().create(ZalritixBimsUtils.getInstance().getValue(ZalritixBimsUtils.NEW_SERVICE), IZalritixCategoryNewApi.class);
        }
        return categoryApi;
    }

    /**
     * 创建订单服务
     *
     * @return
     */
    public IZalritixOrderApi getOrderApi() {
        if (orderApi == null) {
            orderApi = ZalritixRetrofitClient.getInstance().create(ZalritixBimsUtils.getInstance().getValue(ZalritixBimsUtils.NEW_SERVICE), IZalritixOrderApi.class);
        }
        return orderApi;
    }

    /**
     * 创建老师详情以及预约排课
     *
     * @return
     */
    public IZalritixScheduleApi getScheduleApi() {
        if (scheduleApi == null) {
            scheduleApi = ZalritixRetrofitClient.getInstance().create(ZalritixBimsUtils.getInstance().getValue(ZalritixBimsUtils.NEW_SERVICE), IZalritixScheduleApi.class);
        }
        return scheduleApi;
    }

    /**
     * 创建个人服务
     *
     * @return
     */
    public IZalritixPersonApi getPersonApi() {
        if (personApi == null) {
            personApi = ZalritixRetrofitClient.getInstance().create(ZalritixBimsUtils.getInstance().getValue(ZalritixBimsUtils.NEW_SERVICE), IZalritixPersonApi.class);
        }
        return personApi;
    }

    /**
     * 创建，免费试听课，实名认证
     *
     * @return
     */
    public IZalritixFreeApi getFreeApi() {
        if (freeApi == null) {
            freeApi = ZalritixRetrofitClient.getInstance().create(ZalritixBimsUtils.getInstance().getValue(ZalritixBimsUtils.NEW_SERVICE), IZalritixFreeApi.class);
        }
        return freeApi;
    }
}
