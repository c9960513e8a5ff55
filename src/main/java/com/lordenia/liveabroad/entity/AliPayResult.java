/*
 * Wraps Alipay's raw result map and keeps only its status code; every other key is dropped.
 */
package com.lordenia.liveabroad.entity;

import java.util.Map;

/**
 * The result map of Alipay's PayTask.payV2, posted on the event bus to the buying screens.
 * "resultStatus" is Alipay's status code: "9000" is a paid order.
 */
public class AliPayResult {
    private String resultStatus;

    public AliPayResult(Map<String, String> rawResult) {
        // A null map leaves resultStatus null rather than throwing.
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
