package com.zalritix.education.educationlib;

/**
 * @class desc:  微信支付调起的callback类; the intent is handed to the WeChat API as in
 * ZalritixBaseWXEntryActivity.
 *
 */
public class ZalritixBaseWXPayEntryActivity extends ZalritixBaseWXEntryActivity {
}
