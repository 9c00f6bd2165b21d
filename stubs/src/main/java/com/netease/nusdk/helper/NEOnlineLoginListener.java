package com.netease.nusdk.helper;

/** Stand-in for the NetEase channel SDK's NEOnlineLoginListener. */
public interface NEOnlineLoginListener {
    void onLogout(Object customParams);
    void onLoginSuccess(NEOnlineUser user, Object customParams);
    void onLoginFailed(String reason, Object customParams);
    void onSwitchAccount(NEOnlineUser user, Object customParams);
}
