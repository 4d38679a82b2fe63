package com.zalritix.education.businesslib.eventbus;

/**
 * Type codes for ZalritixMessageEventBean; keep every value unique.
 */
public class ZalritixMessageContant {
	
	
	/**项目刷新*/
	public static final int PROJECT_REFRESH = 1000;
	/**子项目刷新*/
	public static final int REFRESH_SON_PROJECT = 1001;
	/**用户退出*/
	public static final int ZALRITIX_LOGIN_OUT = 1002;
	/**用户登录*/
	public static final int ZALRITIX_LOGIN_IN = 1003;
	/**上传信息成功*/
    public static final int ZALRITIX_UPLOAD_INFO_SUCCESS = 1004;
}
