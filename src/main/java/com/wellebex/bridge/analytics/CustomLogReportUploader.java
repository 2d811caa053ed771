package com.wellebex.bridge.analytics;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.analytics.listener.LogReportUploader;
import com.wellebex.netbus.v1.request.AnalyticsRequestManager;

import java.util.List;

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
        // Returns false without sending when context or server is missing. Otherwise it returns
        // true as soon as the request is issued, whatever its outcome.
        if (mContext != null && analyticsServer != null) {
            BaseJSONObject appJson = new BaseJSONObject();
            appJson.put("isInterceptMsg", true);

            JSONArray array = new JSONArray();
            try {
                // If data is null, the outer catch leaves the array empty, and an empty batch is
                // still sent.
                for (int i = 0; i < data.size(); i++) {
                    // An entry that is not valid JSON is dropped alone, so the rest of the batch
                    // is still sent.
                    try {
                        array.put(new BaseJSONObject(data.get(i)));
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
            }
            appJson.put("appJsonControlParamKey", array);

            AnalyticsRequestManager.uploadAnalyticsRes(mContext, analyticsServer, appJson, null);
            return true;
        }
        return false;
    }
}
