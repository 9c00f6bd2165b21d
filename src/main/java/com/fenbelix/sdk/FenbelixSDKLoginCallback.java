/*
 * Adapter login outcome: success tokens are server-verified, failures go straight to Unity.
 */
package com.fenbelix.sdk;

/** 登陆的回调接口*/
public interface FenbelixSDKLoginCallback {
    void onLoginSuc(String token);

    void onLoginFail(String msg);
}
