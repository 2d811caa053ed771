package com.wellebex.main.v1.config;

import android.content.Context;
import android.content.res.TypedArray;

import com.alibaba.fastjson.JSON;
import com.wellebex.R;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.main.v1.entity.db.NaviItemDB;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.MainRequestManager;
import com.wellebex.netbus.v1.response.main.NaviMenuRes;

import java.util.ArrayList;
import java.util.List;

/**
 * The home navigation menu: the server's menu is kept on the device and shown from there; until it
 * has come, the menu shipped with the app (R.array.wellebex_navi_default_*) is shown.
 */
public class NaviConfig {
    private static final String NAVI_INFO_KEY = "wellebexMainNaviInfo";

    /**
     * @return the menu last received from the server (a modifiable list, empty when none)
     */
    public static List<NaviItemDB> loadNaviInfo() {
        List<NaviItemDB> items = new ArrayList<>();
        String json = SharedPreferencesUtil.getXmlStringData(NAVI_INFO_KEY);
        if (!Handler_String.isBlank(json)) {
            items.addAll(JSON.parseArray(json, NaviItemDB.class));
        }
        return items;
    }

    /**
     * Asks the server for its menu, which is kept for the next time the home page is built.
     *
     * @return the menu kept so far, or the one shipped with the app until the server's has come
     */
    public static List<NaviItemDB> getNaviConfig(Context context) {
        updateNaviInfo(context);
        List<NaviItemDB> items = loadNaviInfo();
        if (items.isEmpty()) {
            String[] codes = context.getResources().getStringArray(R.array.wellebex_navi_default_codes);
            String[] titles = context.getResources().getStringArray(R.array.wellebex_navi_default_titles);
            TypedArray icons = context.getResources().obtainTypedArray(R.array.wellebex_navi_default_icons);
            for (int i = 0; i < codes.length; i++) {
                NaviItemDB item = new NaviItemDB();
                item.setAppCode(codes[i]);
                item.setTitle(titles[i]);
                item.setLinkType("1");
                item.setImgResId(icons.getResourceId(i, 0));
                items.add(item);
            }
            icons.recycle();
        }
        return items;
    }

    public static void updateNaviInfo(Context context) {
        MainRequestManager.getNaviMenuRes(context, null, new IHttpRequestListener<NaviMenuRes>() {
            @Override
            public void onSuccess(NaviMenuRes data, List<NaviMenuRes> dataList, String raw) {
                List<NaviItemDB> items = new ArrayList<>();
                if (!Handler_Verify.isListTNull(dataList)) {
                    for (NaviMenuRes menu : dataList) {
                        NaviItemDB item = new NaviItemDB();
                        item.setAppCode(menu.getAppCode());
                        item.setTitle(menu.getTitle());
                        item.setLinkType(menu.getLinkType());
                        item.setLink(menu.getLink());
                        item.setImg(menu.getImg());
                        items.add(item);
                    }
                }
                SharedPreferencesUtil.setData(NAVI_INFO_KEY, JSON.toJSONString(items));
            }

            @Override
            public void onFail(String code, String msg) {
            }
        });
    }
}
