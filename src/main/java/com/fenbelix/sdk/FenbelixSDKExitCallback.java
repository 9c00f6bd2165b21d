package com.fenbelix.sdk;

/**退出SDK的回调接口*/
public interface FenbelixSDKExitCallback {
    /**
     *SDK退出成功回调
     */
    void onSDKExit();

    /**
     * SDK未配置退出功能
     */
    void onNoExiterProvide();
}
