package com.wellebex.analytics.listener;

import java.util.Map;

/**
 * Turns one collected record into the line that is stored.
 */
public interface LogDataConvert {
    String convert(Map<String, Object> data);
}
