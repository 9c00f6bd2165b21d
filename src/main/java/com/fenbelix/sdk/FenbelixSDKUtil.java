/*
 * Static helpers for the SDK: they read an asset file as UTF-8 text, give the hex MD5 of a string,
 * and make a GET request with URL-encoded query parameters. getAssetConfigs and httpGet both drain
 * their stream through readText. They fail differently: the asset read logs the error and returns
 * null, while httpGet passes the IOException to its caller.
 */
package com.fenbelix.sdk;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/** SDK的工具类：读取assets配置、MD5签名、HTTP GET请求*/
public class FenbelixSDKUtil {

    /**
     * 读取assets中的配置文件
     *
     * @param context
     * @param fileName
     * @return 文件的UTF-8文本，读取失败时返回null
     */
    public static String getAssetConfigs(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            return readText(in);
        } catch (IOException e) {
            Log.e(FenbelixSDKHelper.LOG_TAG, "fail to read asset " + fileName, e);
            return null;
        }
    }

    /**
     * 计算文本UTF-8字节的MD5，返回十六进制字符串
     *
     * @param text
     * @return
     */
    public static String md5(String text) throws NoSuchAlgorithmException {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            // %02x keeps the leading zero of each byte, so the result is always 32 lowercase hex
            // digits; a negative byte prints as its unsigned value, -1 as "ff".
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * 以GET方式请求url，参数经URL编码后作为查询字符串
     *
     * @param url
     * @param params
     * @return 返回的内容
     */
    public static String httpGet(String url, Map<String, String> params) throws IOException {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // The first pair gets "?" and the others get "&". With an empty map the url is
            // requested as given, and the url itself is never encoded.
            query.append(query.length() == 0 ? "?" : "&")
                    .append(URLEncoder.encode(param.getKey(), "UTF-8")).append("=")
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url + query).openConnection();
        // getInputStream throws for an error status such as 404, so only a successful body is
        // returned; disconnect runs on both paths.
        try (InputStream in = connection.getInputStream()) {
            return readText(in);
        } finally {
            connection.disconnect();
        }
    }

    private static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length;
        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
        // Decoding happens once at the end, so a multi-byte UTF-8 character split across two
        // 1024-byte reads still decodes correctly.
        return out.toString("UTF-8");
    }
}
