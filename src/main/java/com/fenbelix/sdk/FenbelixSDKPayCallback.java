/*
 * Adapter payment outcome; the helper forwards both strings to Unity unchanged.
 */
package com.fenbelix.sdk;

/** 支付回调接口*/
public interface FenbelixSDKPayCallback {
    void onPaySuccess(String result);

    void onPayFail(String error);
}
