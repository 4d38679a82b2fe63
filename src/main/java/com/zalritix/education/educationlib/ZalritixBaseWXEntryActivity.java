/*
 * Activity that the WeChat SDK opens to deliver its callbacks. It builds an IWXAPI through
 * WeChatApiHelper and passes each incoming intent to it. The API then calls onReq or onResp on
 * this activity.
 */
package com.zalritix.education.educationlib;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zalritix.education.baselib.base.ZalritixBaseActivity;
import com.zalritix.education.educationlib.code.wechat.WeChatApiHelper;

/**
 * @class desc:  微信接口调起的callback类
 *
 */
public class ZalritixBaseWXEntryActivity extends ZalritixBaseActivity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API has to exist before handleIntent runs, and onNewIntent uses this same field
        // later.
        wxApi = WeChatApiHelper.createApi(this);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance gets later launches here instead of in onCreate, so those intents are
        // handed to the API as well.
        wxApi.handleIntent(intent, this);
    }

    /**
     * Both handlers have empty bodies here, so requests and responses are received without any
     * action unless a subclass overrides them.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
    }
}
