/*
 * Sends the stored time to the server and gets back the number of unread discover articles since
 * then, which is posted on the default EventBus as a DiscoverUpdateEvent. The reply also carries a
 * new time, and that time replaces the stored one, so the next call counts only newer articles.
 */
package com.wellebex.main.v1.config;

import android.app.Activity;

import com.wellebex.article.v1.entity.DiscoverUpdateEvent;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.HealthTipRequestManager;

import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Asks the server how many discover articles came out since the last check, and posts the count
 * for the discover tab's badge and reload.
 */
public class DiscoverConfig {
    private static final String DISCOVER_TIME_KEY = "wellebexDiscoverTime";

    public void updateDiscover(Activity activity) {
        HealthTipRequestManager.getDiscoverUnReadRes(activity, SharedPreferencesUtil.getXmlLongData(DISCOVER_TIME_KEY),
                new IHttpRequestListener<Map<String, Object>>() {
                    @Override
                    public void onSuccess(Map<String, Object> data, List<Map<String, Object>> dataList, String raw) {
                        if (data == null) return;
                        // The new time is saved before the event is posted. Reading both values
                        // through Number accepts an Integer or a Long from the parsed map.
                        SharedPreferencesUtil.setData(DISCOVER_TIME_KEY, ((Number) data.get("time")).longValue());
                        EventBus.getDefault().post(new DiscoverUpdateEvent(((Number) data.get("unReadNum")).intValue()));
                    }

                    // A failed request leaves the stored time as it was and posts nothing, so the
                    // next call asks again from the same time.
                    @Override
                    public void onFail(String code, String msg) {
                    }
                });
    }
}
