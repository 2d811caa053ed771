package com.wellebex.stubs.im;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the IM service's client SDK (the IM cloud cannot be had here). Messages travel
 * through the hospital server's replacement instead: each call is a blocking POST to its IM
 * requests (sub-system IM_SUB_SYSTEM_CODE) with the signed-in user's token, and answers the
 * envelope's data. Call it off the main thread.
 */
public class ImServiceClient {
    public static final String IM_SUB_SYSTEM_CODE = "60090";
    /** Stores a message the user sends: {kind, message} → {msgId, time}. */
    public static final String SEND = "100";
    /** The doctors' messages not yet fetched by this user, oldest first: [{kind, message}]. */
    public static final String FETCH = "101";
    /** Stores a file: {name, data (base64)} → its URL. */
    public static final String UPLOAD = "103";
    /** Every message of one conversation, both ways: {classType, orderId} → [{kind, message}]. */
    public static final String HISTORY = "107";

    public static Object call(String subCode, JSONObject body) throws IOException {
        URL url = new URL(WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), IM_SUB_SYSTEM_CODE, subCode));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            String token = WellebexUserManager.getInstance().getToken();
            if (token != null) {
                connection.setRequestProperty("token", token);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                text.write(buf, 0, n);
            }
            in.close();
            JSONObject envelope = JSON.parseObject(new String(text.toByteArray(), StandardCharsets.UTF_8));
            if (!"0".equals(envelope.getString("code"))) {
                throw new IOException(envelope.getString("code") + " " + envelope.getString("msg"));
            }
            return envelope.get("data");
        } finally {
            connection.disconnect();
        }
    }
}
