package com.netease.nusdk.helper;

/** Stand-in for the NetEase channel SDK's NEOnlinePayResultListener. */
public interface NEOnlinePayResultListener {
    void onSuccess(String msg);
    void onOderNo(String orderNo);
    void onFailed(String reason);
}
