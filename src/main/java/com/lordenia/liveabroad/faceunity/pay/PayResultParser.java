/*
 * Wraps a raw payment result map by passing it unchanged to AliPayResult, and adds no reading of
 * its own.
 */
package com.lordenia.liveabroad.faceunity.pay;

import com.lordenia.liveabroad.entity.AliPayResult;

import java.util.Map;

/**
 * Reads the result map of Alipay's PayTask.payV2 for the VIP screen: the same job as
 * AliPayResult, whose reading it uses.
 */
public class PayResultParser extends AliPayResult {

    public PayResultParser(Map<String, String> rawResult) {
        super(rawResult);
    }
}
