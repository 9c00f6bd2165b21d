/*
 * Holds the result of an auth attempt. The no-arg constructor makes a failure (suc false, userID
 * -1, strings null) and the six-argument one a success. FenbelixSDKVerify builds both kinds, and
 * FenbelixSDKHelper reads isSuc, getUserID and getToken.
 */
package com.fenbelix.sdk;

/**
 * 用户中心登录鉴权的结果，userID为用户中心的用户ID，sdkUserID为SDK渠道的用户ID
 *
 */
public class FenbelixSDKToken {
    private boolean suc;
    private long userID;
    private String sdkUserID;
    private String token;
    private String extension;
    private String username;
    private String sdkUsername;

    /**
     * The strings stay null here, so getToken on a failed result returns null.
     */
    public FenbelixSDKToken() {
        suc = false;
        userID = -1;
    }

    public FenbelixSDKToken(long userID,String sdkUserID,String username,String sdkUsername,String token,String extension) {
        this.userID=userID;
        this.sdkUserID= sdkUserID;
        this.username = username;
        this.sdkUsername = sdkUsername;
        this.token = token;
        this.extension = extension;
        suc = true;
    }

    public long getUserID() {
        return userID;
    }

    public String getSdkUserID() { return sdkUserID; }

    public String getToken() {
        return token;
    }

    public boolean isSuc() {
        return suc;
    }

    public String getExtension() {
        return extension;
    }

    public String getUsername() {return username;}

    public String getSdkUsername() { return sdkUsername; }
}
