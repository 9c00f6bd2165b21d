package com.netease.nusdk.helper;

/** Stand-in for the NetEase channel SDK's NEOnlineExitListener. */
public interface NEOnlineExitListener {
    void onSDKExit(boolean exitConfirmed);
    void onNoExiterProvide();
}
