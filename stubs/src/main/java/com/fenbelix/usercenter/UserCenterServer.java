/*
 * Serves the path of the given URL on its host and port and answers each request's query with
 * JSON. A request is refused with state 0 when the sign differs from the MD5 of the packageId,
 * loginType and extension values plus the sign key, or when the extension JSON lacks any of four
 * fields. Otherwise the answer has state 1 and a user id numbered by first arrival of each channel
 * and user pair.
 */
package com.fenbelix.usercenter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the user-center sign-in server that verifies a channel login. It checks the sign
 * (md5 of "packageId=...loginType=...extension=..." followed by the sign key) and that the extension
 * is the token JSON that the channel plugin sends, then answers state 1 with a user id kept per
 * channel user, or state 0.
 */
public class UserCenterServer {
    private static final String REFUSED = "{\"state\":0}";

    private final HttpServer server;
    private final String signKey;
    private final Map<String, Long> userIds = new HashMap<>();

    private UserCenterServer(String authUrl, String signKey) throws IOException {
        URI uri = URI.create(authUrl);
        this.signKey = signKey;
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(uri.getPath(), this::handle);
    }

    public static UserCenterServer start(String authUrl, String signKey) throws IOException {
        UserCenterServer userCenter = new UserCenterServer(authUrl, signKey);
        userCenter.server.start();
        return userCenter;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] keyValue = pair.split("=", 2);
            params.put(URLDecoder.decode(keyValue[0], "UTF-8"), keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
        }
        byte[] body = answer(params).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized String answer(Map<String, String> params) {
        try {
            String extension = params.get("extension");
            String signed = "packageId=" + params.get("packageId") + "loginType=" + params.get("loginType")
                    + "extension=" + extension + signKey;
            if (!md5(signed).equals(params.get("sign"))) {
                return REFUSED;
            }
            JSONObject login = new JSONObject(String.valueOf(extension));
            String channelId = login.getString("channelId");
            String channelUserId = login.getString("channelUserId");
            login.getString("token");
            login.getString("subChannelId");
            long userId = userIds.computeIfAbsent(channelId + "/" + channelUserId, key -> userIds.size() + 1L);
            return new JSONObject().put("state", 1).put("userId", userId).put("dsanAccount", channelUserId)
                    .put("userName", "user" + userId).put("dsanName", channelId + "_" + channelUserId)
                    .put("token", UUID.randomUUID().toString()).put("extension", extension).toString();
        } catch (JSONException e) {
            return REFUSED;
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
