package com.netease.nusdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/** Stand-in for the NetEase channel SDK's Utils: reads app_id and channel_id from the manifest's meta-data. */
public class Utils {
    public static String getAppId(Context context) {
        return getMetaData(context, "app_id");
    }

    public static String getChannelId(Context context) {
        return getMetaData(context, "channel_id");
    }

    private static String getMetaData(Context context, String name) {
        try {
            return String.valueOf(context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get(name));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
