/*
 * Holds six strings fixed at construction, each returned unchanged by its getter.
 */
package com.netease.nusdk.helper;

/** Stand-in for the NetEase channel SDK's NEOnlineUser: the account the SDK signed in. */
public class NEOnlineUser {
    private final String id;
    private final String channelId;
    private final String channelUserId;
    private final String userName;
    private final String productCode;
    private final String token;

    public NEOnlineUser(String id, String channelId, String channelUserId, String userName, String productCode, String token) {
        this.id = id;
        this.channelId = channelId;
        this.channelUserId = channelUserId;
        this.userName = userName;
        this.productCode = productCode;
        this.token = token;
    }

    public String getId() { return id; }

    public String getChannelId() { return channelId; }

    public String getChannelUserId() { return channelUserId; }

    public String getUserName() { return userName; }

    public String getProductCode() { return productCode; }

    public String getToken() { return token; }
}
