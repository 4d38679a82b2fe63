/*
 * Builds a WeChat API client, registers the app id with it, and returns the client for the caller
 * to use.
 */
package com.zalritix.education.educationlib.code.wechat;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatApiHelper {
    public static IWXAPI createApi(Context act) {

        IWXAPI msgApi = WXAPIFactory.createWXAPI(act.getApplicationContext(), "YOUR_WECHAT_APP_ID");
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        return msgApi;
    }
}
