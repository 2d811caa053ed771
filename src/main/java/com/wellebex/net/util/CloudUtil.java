/*
 * Builds each request on the caller's thread (body text, the network-failure message, whether
 * failures get a context to toast with) and then sends it on a pool thread. The CommonCallBack
 * parses the answer there and returns a Runnable, which a Handler on the main looper runs.
 * setMsgContext is called before the task is queued, so the failure Runnable built later on the
 * pool thread already sees the right context.
 */
package com.wellebex.net.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.entity.SecurityConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Posts a request as JSON off the main thread and hands the answer, read by the CommonCallBack,
 * to its listener on the main thread; a failure's message is shown as a toast unless the request
 * carries isInterceptMsg=true.
 */
public class CloudUtil {

    /**
     * Four threads are shared by every caller, so at most four requests are in flight at once and
     * later ones wait in the executor's queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "cloud-util");
            // Daemon threads don't keep the process alive just because a request is still waiting
            // on its timeouts.
            thread.setDaemon(true);
            return thread;
        }
    });

    public static <T> void ajaxPost(final String url, BaseJSONObject requestObj, final Map<String, String> headers, Context context,
                                    final CommonCallBack<T> callBack, final Class<?> clazz, final SecurityConfig securityConfig) {
        // Bound to the main looper, so listeners run on the main thread even when ajaxPost is
        // called from a background thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final String body = requestObj == null ? "{}" : requestObj.toString();
        // The string is read on the calling thread before the task starts; with a null context a
        // network failure reports a null message.
        final String netFailMsg = context == null ? null : context.getString(R.string.wellebex_net_fail_msg);
        // When the body carries isInterceptMsg=true, the callback gets a null context, so its
        // failure Runnable has no context to show the message in.
        callBack.setMsgContext(requestObj != null && requestObj.optBoolean("isInterceptMsg") ? null : context);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // The try and the catch both assign answer, so exactly one Runnable is posted per
                // request.
                Runnable answer;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    // A connect longer than 15 s or a read longer than 30 s throws, which ends in
                    // the catch below as NET_ERROR_CODE.
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    // Caller headers are set after Content-Type and before clientId, and
                    // setRequestProperty replaces any earlier value, so a caller's Content-Type
                    // wins but the SecurityConfig clientId wins over a caller's clientId.
                    if (headers != null) {
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            connection.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    if (securityConfig != null) connection.setRequestProperty("clientId", securityConfig.getClientId());
                    OutputStream out = connection.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                    int status = connection.getResponseCode();
                    // From status 400 on, the error stream is read so that the server's error
                    // envelope still reaches onResponse; a null stream passes null text on.
                    InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                    answer = callBack.onResponse(status, in == null ? null : readText(in), clazz);
                    connection.disconnect();
                } catch (Exception e) {
                    // Any exception (bad URL, no connection, timeout, I/O) becomes code "-1" with
                    // the resource message read earlier.
                    answer = callBack.onFailure(CommonCallBack.NET_ERROR_CODE, netFailMsg);
                }
                mainHandler.post(answer);
            }
        });
    }

    private static String readText(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // The bytes are gathered whole and decoded once at the end, so a UTF-8 character split
        // across two reads is not broken.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        in.close();
        return out.toString("UTF-8");
    }
}
