package com.wellebex.analytics.listener;

/**
 * Names log files as tag and key, and reads both back from a file name.
 */
public interface LogFileGenerator {
    String fileName(String tag, String key);

    String tag(String fileName);

    String key(String fileName);
}
