package com.zalritix.education.educationlib.wxapi;

import com.zalritix.education.educationlib.ZalritixBaseWXPayEntryActivity;

/**
 * <p>
 * 描述   : 微信支付回调类 <br>
 */
public class WXPayEntryActivity extends ZalritixBaseWXPayEntryActivity {

}
