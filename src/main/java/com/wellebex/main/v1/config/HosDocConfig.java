/*
 * Stores the recommended-doctor list in shared preferences as one JSON string and parses it back
 * into a list.
 */
package com.wellebex.main.v1.config;

import com.alibaba.fastjson.JSON;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.core.util.Handler_String;
import com.wellebex.main.v1.entity.db.DoctorItemDB;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the last recommended doctors, shown when a later request fails.
 */
public class HosDocConfig {
    private static final String HOS_DOC_INFO_KEY = "wellebexMainHosDocInfo";

    public static void saveHosDocInfo(List<DoctorItemDB> docItems) {
        // A null list is stored as an empty string, which loadDocInfo treats as blank and turns
        // into an empty list.
        SharedPreferencesUtil.setData(HOS_DOC_INFO_KEY, docItems == null ? "" : JSON.toJSONString(docItems));
    }

    public static List<DoctorItemDB> loadDocInfo() {
        List<DoctorItemDB> docItems = new ArrayList<>();
        String json = SharedPreferencesUtil.getXmlStringData(HOS_DOC_INFO_KEY);
        // A blank or missing value gives an empty, modifiable list, never null.
        if (!Handler_String.isBlank(json)) {
            docItems.addAll(JSON.parseArray(json, DoctorItemDB.class));
        }
        return docItems;
    }
}
