/*
 * Collects one record's fields in a map; get returns that live map, and putting a key again
 * replaces its value.
 */
package com.wellebex.analytics.warp;

import java.util.HashMap;
import java.util.Map;

/**
 * One analytics record as named fields.
 */
public class HsAnalyticsLogWrap {

    private final Map<String, Object> data = new HashMap<String, Object>();

    public Map<String, Object> get() {
        return data;
    }

    public void put(String key, Object value) {
        data.put(key, value);
    }
}
