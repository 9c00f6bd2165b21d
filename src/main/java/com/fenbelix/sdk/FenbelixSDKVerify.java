/*
 * Verifies a channel login token with the auth server. auth builds the request parameters and an
 * MD5 signature and sends them by HTTP GET through FenbelixSDKUtil; parseAuthResult turns the JSON
 * reply into a FenbelixSDKToken. Every failure path returns an unsuccessful token instead of
 * throwing.
 */
package com.fenbelix.sdk;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** SDK用户验证的类*/
public class FenbelixSDKVerify {

    public static FenbelixSDKToken auth(String authResult) {
        FenbelixSDKToken token;
        try {
            Map<String, String> params = new HashMap<>();
            params.put("packageId",FenbelixSDKHelper.getInstance().getPackageId());
            params.put("loginType",FenbelixSDKHelper.getInstance().getLoginType());
            params.put("extension",authResult);

            StringBuilder sb = new StringBuilder();
            // The signed string joins each key=value pair with no separator and appends the sign
            // key raw. For example, packageId -1, loginType -1, extension abc and key K give
            // packageId=-1loginType=-1extension=abcK. A null key is appended as the text null.
            sb.append("packageId=").append(FenbelixSDKHelper.getInstance().getPackageId()).append("loginType=").append(FenbelixSDKHelper.getInstance().getLoginType())
                    .append("extension=").append(authResult).append(FenbelixSDKHelper.getInstance().getAppKey());

            String sign = FenbelixSDKUtil.md5(sb.toString()).toLowerCase();
            params.put("sign", sign);
            Log.d(FenbelixSDKHelper.LOG_TAG, "Verify: " + params.toString());
            // The sign key is not among the parameters; only the signature derived from it is
            // sent.
            String result = FenbelixSDKUtil.httpGet(FenbelixSDKHelper.getInstance().getAuthURL(), params);
            Log.d(FenbelixSDKHelper.LOG_TAG, "The sign is " + sign + " The auth result is " + result);
            token = parseAuthResult(result);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, from the HTTP call, hashing or parsing, yields a failed token.
            token = new FenbelixSDKToken();
        }
        return token;
    }
    /** * 解析服务器端返回的验证数据 * */
    private static FenbelixSDKToken parseAuthResult(String result) {
        FenbelixSDKToken token;
        if (result != null && !TextUtils.isEmpty(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                int state = obj.getInt("state");
                // Only state 1 counts as success. Any other value, for example 0, is logged and
                // returns a failed token.
                if ( state != 1) {
                    Log.d(FenbelixSDKHelper.LOG_TAG, "auth failed. " + "the state is " + state);
                    token = new FenbelixSDKToken();
                } else {

                    // getLong and getString throw JSONException when a field is missing, so a
                    // success reply lacking any of these six fields becomes a failed token.
                    token = new FenbelixSDKToken(obj.getLong("userId"), obj.getString("dsanAccount"), obj.getString("userName"),obj.getString("dsanName"),obj.getString("token"), obj.getString("extension") );
                }
            } catch (JSONException e) {
                e.printStackTrace();
                token = new FenbelixSDKToken();
            }
        } else {
            token = new FenbelixSDKToken();
        }

        return token;
    }

}
