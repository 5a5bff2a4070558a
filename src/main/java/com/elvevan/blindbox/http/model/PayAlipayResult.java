/*
 * Wraps the map from an Alipay payment call into two string fields; a null map leaves both null,
 * and a missing key leaves its field null.
 */
package com.elvevan.blindbox.http.model;

import java.util.Map;

/**
 * 支付宝支付结果：PayTask.payV2 返回的 resultStatus、result
 */
public class PayAlipayResult {

    private String resultStatus;
    private String result;

    public PayAlipayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
