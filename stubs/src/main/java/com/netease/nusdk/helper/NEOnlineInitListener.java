package com.netease.nusdk.helper;

/** Stand-in for the NetEase channel SDK's NEOnlineInitListener. */
public interface NEOnlineInitListener {
    void onResponse(String tag, String msg);
}
