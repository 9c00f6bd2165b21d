/*
 * Account events an adapter raises; switch tokens are verified before Unity hears them.
 */
package com.fenbelix.sdk;

/**生命周期回调API（各个渠道具体实现由各个插件 FenbelixSDKAdapter 实现类完成*/
public interface FenbelixSDKLifecycleCallback {

    void onLogout();
    void onSwitchAccount(String token);
}
