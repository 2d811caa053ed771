package com.wellebex.netbus.v1.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.MainRequestManager;
import com.wellebex.netbus.v1.response.main.SysConfigPageRes;
import com.wellebex.netbus.v1.response.main.SysConfigRes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The hospital's system config values (module, type, key), fetched from the server and kept in
 * the preferences, so the last values known are there at once at the next start.
 */
public class DynamicConfigUtil {

    private static Map<String, String> configs = new HashMap<>();
    private static SharedPreferences prefs;

    /** Loads the values kept earlier, then asks the server for changes. */
    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("wellebex_sys_config", Context.MODE_PRIVATE);
        String kept = prefs.getString("list", null);
        fill(kept == null ? null : JSON.parseArray(kept, SysConfigRes.class));
        updateSysConfig(context);
    }

    /** Asks the server for the values; an answer with the same md5Key as the kept one leaves them. */
    public static void updateSysConfig(Context context) {
        MainRequestManager.getSysConfigV2Res(context, null, null, null, prefs.getString("md5Key", null), new IHttpRequestListener<SysConfigPageRes>() {
            @Override
            public void onSuccess(SysConfigPageRes data, List<SysConfigPageRes> dataList, String rawText) {
                if (data == null || data.getList() == null) return;
                prefs.edit().putString("md5Key", data.getMd5Key()).putString("list", JSON.toJSONString(data.getList())).apply();
                fill(data.getList());
            }

            @Override
            public void onFail(String errCode, String errMsg) {
            }
        });
    }

    /** The value, or null when the server has none. */
    public static String getSysConfig(String module, String type, String paramCode) {
        return configs.get(module + "/" + type + "/" + paramCode);
    }

    private static void fill(List<SysConfigRes> list) {
        Map<String, String> values = new HashMap<>();
        if (list != null) {
            for (SysConfigRes item : list) {
                values.put(item.getModule() + "/" + item.getType() + "/" + item.getParamCode(), item.getParamValue());
            }
        }
        configs = values;
    }
}
