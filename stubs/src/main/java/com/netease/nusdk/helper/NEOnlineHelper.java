package com.netease.nusdk.helper;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the NetEase channel SDK (sign-in, billing, data). No SDK UI or server runs: each call
 * is logged under the tag "NEOnlineHelper". Sign-in, the exit dialog and billing answer what only a
 * test's or the example's own call sets: no account is signed in, there is no exit dialog, and
 * billing answers unpaid.
 */
public class NEOnlineHelper {
    private static final String TAG = "NEOnlineHelper";

    private static final Map<String, String> data = new HashMap<>();
    private static NEOnlineLoginListener loginListener;
    private static NEOnlineUser account;
    private static Boolean exitAnswer;
    private static boolean paid;
    private static int orderCount;

    /** The account the SDK's sign-in page signs in; null for none. */
    public static void setAccount(NEOnlineUser user) {
        account = user;
    }

    /** The answer of the SDK's exit dialog; null when the SDK has no exit dialog. */
    public static void setExitAnswer(Boolean answer) {
        exitAnswer = answer;
    }

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** The kept listener, through which the SDK raises its own events (switch of account, logout). */
    public static NEOnlineLoginListener getLoginListener() {
        return loginListener;
    }

    public static void setLoginListener(Context context, NEOnlineLoginListener listener) {
        Log.d(TAG, "setLoginListener");
        loginListener = listener;
    }

    public static void onCreate(Context context, NEOnlineInitListener listener) {
        Log.d(TAG, "onCreate");
        listener.onResponse("success", "init");
    }

    public static void onStart(Context context) {
        Log.d(TAG, "onStart");
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume");
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause");
    }

    public static void onStop(Context context) {
        Log.d(TAG, "onStop");
    }

    public static void onRestart(Context context) {
        Log.d(TAG, "onRestart");
    }

    public static void onDestroy(Context context) {
        Log.d(TAG, "onDestroy");
    }

    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public static void login(Context context, Object customParams) {
        Log.d(TAG, "login");
        if (account != null) {
            loginListener.onLoginSuccess(account, customParams);
        } else {
            loginListener.onLoginFailed("no account signed in", customParams);
        }
    }

    public static void logout(Context context, Object customParams) {
        Log.d(TAG, "logout");
        loginListener.onLogout(customParams);
    }

    public static void exit(Context context, NEOnlineExitListener listener) {
        Log.d(TAG, "exit");
        if (exitAnswer == null) {
            listener.onNoExiterProvide();
        } else {
            listener.onSDKExit(exitAnswer);
        }
    }

    public static void pay(Context context, int price, String unitName, String productId, String currencyType, int count,
                           String callbackInfo, String callbackUrl, NEOnlinePayResultListener listener) {
        Log.d(TAG, "pay " + productId + " " + count + " x " + price + " " + currencyType);
        if (!paid) {
            listener.onFailed("unpaid: " + productId);
            return;
        }
        String orderNo = productId + "-" + (++orderCount);
        listener.onOderNo(orderNo);
        listener.onSuccess(orderNo + " paid " + count + " x " + unitName + " at " + price + " " + currencyType);
    }

    public static void setData(Context context, String key, String value) {
        Log.d(TAG, "setData " + key + " " + value);
        data.put(key, value);
    }

    public static String getData(Context context, String key, String defaultValue) {
        String value = data.get(key);
        return value == null ? defaultValue : value;
    }

    public static void setRoleData(Context context, String roleId, String roleName, String roleLevel, String zoneId, String zoneName) {
        setData(context, "roleId", roleId);
        setData(context, "roleName", roleName);
        setData(context, "roleLevel", roleLevel);
        setData(context, "zoneId", zoneId);
        setData(context, "zoneName", zoneName);
    }
}
