package com.wellebex.multimedia;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.testsupport.TestHospital;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * The doctor's side of the IM service in tests: posts to the signed-in user (10001) through the
 * server stand-in's IM request 102, and reads what the user sent.
 */
public class ImDoctor {

    /** Posts a message of that kind in the conversation of the order; answers its msgId. */
    public static String post(String kind, String classType, long orderId, JSONObject message) {
        message.put("classType", classType);
        message.put("orderId", orderId);
        JSONObject body = new JSONObject();
        body.put("usId", 10001);
        body.put("kind", kind);
        body.put("message", message);
        try {
            URL url = new URL(TestHospital.server().getRestServer() + TestHospital.server().getHosId() + "/60090/102");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream(); Scanner text = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return JSON.parseObject(text.next()).getJSONObject("data").getString("msgId");
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String postText(String classType, long orderId, String text) {
        JSONObject message = new JSONObject();
        message.put("content", text);
        return post("MultimediaChatTextEntity", classType, orderId, message);
    }

    /** The newest message the user sent, as stored: {from, usId, kind, message}, or null. */
    public static JSONObject lastSent() {
        synchronized (TestHospital.server()) {
            Object[] all = TestHospital.server().list("imMessages").toArray();
            for (int i = all.length - 1; i >= 0; i--) {
                JSONObject item = (JSONObject) all[i];
                if ("patient".equals(item.getString("from"))) {
                    return item;
                }
            }
        }
        return null;
    }
}
