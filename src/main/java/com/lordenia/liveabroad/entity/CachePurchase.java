/*
 * Keeps the raw JSON, signature and order id of a billing record as plain strings, so the record
 * can be stored and later rebuilt as an an object through getPurchase. The order id is stored with
 * the other two but plays no part in that rebuild.
 */
package com.lordenia.liveabroad.entity;

import android.text.TextUtils;

import com.android.billingclient.api.an;

import org.json.JSONException;

public class CachePurchase {
    private String mOriginalJson;
    private String mSignature;
    private String mOrderId;

    public CachePurchase() {

    }

    public CachePurchase(String originalJson, String signature, String orderId) {
        this.mOriginalJson = originalJson;
        this.mSignature = signature;
        this.mOrderId = orderId;
    }

    public String getmOrderId() {
        return mOrderId;
    }

    public void setmOrderId(String mOrderId) {
        this.mOrderId = mOrderId;
    }

    public String getmOriginalJson() {
        return mOriginalJson;
    }

    public void setmOriginalJson(String mOriginalJson) {
        this.mOriginalJson = mOriginalJson;
    }

    public String getmSignature() {
        return mSignature;
    }

    public void setmSignature(String mSignature) {
        this.mSignature = mSignature;
    }

    /**
     * Returns null when the JSON or the signature is null or empty, or when the an constructor
     * rejects the JSON with JSONException, so callers must handle null.
     */
    public an getPurchase(){
        if(!TextUtils.isEmpty(mOriginalJson) && !TextUtils.isEmpty(mSignature)){
            try {
              return new an(mOriginalJson,mSignature);
            } catch (JSONException e) {
               return null;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "CachePurchase{" +
                "mOriginalJson='" + mOriginalJson + '\'' +
                ", mSignature='" + mSignature + '\'' +
                ", mOrderId='" + mOrderId + '\'' +
                '}';
    }
}
