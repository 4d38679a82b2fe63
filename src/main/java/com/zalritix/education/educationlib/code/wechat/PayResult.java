/*
 * Copies the two entries of the payment SDK's raw map into string fields; a null map or a missing
 * key leaves the field null.
 */
package com.zalritix.education.educationlib.code.wechat;

import java.util.Map;

/**
 * 支付宝支付结果: the map PayTask.payV2 returns, keyed "resultStatus" and "result".
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
            result = rawResult.get("result");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
