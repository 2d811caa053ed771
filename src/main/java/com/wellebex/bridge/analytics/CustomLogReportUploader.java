/*
 * Sends batches of analytics log lines to the analytics server as the uploader that the analytics
 * manager calls. Each line is parsed into a JSON object and collected into an array under
 * appJsonControlParamKey, with isInterceptMsg set to true. The batch is posted through
 * AnalyticsRequestManager, and upload blocks on a latch until the request listener answers or 60
 * seconds pass.
 */
package com.wellebex.bridge.analytics;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.analytics.listener.LogReportUploader;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.AnalyticsRequestManager;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public class CustomLogReportUploader implements LogReportUploader {
    private String analyticsServer;
    private Context mContext;

    public CustomLogReportUploader(String analyticsServer, Context context) {
        this.analyticsServer = analyticsServer;
        this.mContext = context;
    }

    @Override
    public boolean upload(String prdType, List<String> data) {
        // Returns false without sending when context or server is missing. Otherwise it waits for
        // the answer (it runs on the upload service's worker thread) and returns true only when the
        // server took the logs, so a failed upload keeps its file for the next report.
        if (mContext != null && analyticsServer != null) {
            BaseJSONObject appJson = new BaseJSONObject();
            appJson.put("isInterceptMsg", true);

            JSONArray array = new JSONArray();
            try {
                for (int i = 0; i < data.size(); i++) {
                    try {
                        // Lines that are not valid JSON are dropped one by one, so three lines
                        // with one malformed line send two objects. A null list is caught by the
                        // outer try and sends an empty array.
                        array.put(new BaseJSONObject(data.get(i)));
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
            }
            appJson.put("appJsonControlParamKey", array);

            // A one-element array lets the listener set the result from its callback, and
            // countDown before await returns makes that write visible here.
            final boolean[] uploaded = {false};
            final CountDownLatch answered = new CountDownLatch(1);
            AnalyticsRequestManager.uploadAnalyticsRes(mContext, analyticsServer, appJson, new IHttpRequestListener<Integer>() {
                @Override
                public void onSuccess(Integer count, List<Integer> list, String raw) {
                    uploaded[0] = true;
                    answered.countDown();
                }

                @Override
                public void onFail(String kind, String msg) {
                    answered.countDown();
                }
            });
            try {
                // On timeout await simply returns, and the method reports false unless onSuccess
                // has already run.
                answered.await(60, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // The interrupt flag is restored so the worker thread still sees it, and the
                // result stays false unless success already arrived.
                Thread.currentThread().interrupt();
            }
            return uploaded[0];
        }
        return false;
    }
}
