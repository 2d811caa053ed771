/*
 * Declares the cache-file storage the analytics manager writes through: it calls setContext once
 * while initializing, then saveLogContent with one encrypted line per collected record.
 */
package com.wellebex.analytics.listener;

import android.content.Context;

import java.io.File;
import java.util.List;

/**
 * Keeps log lines in files of a cache folder.
 */
public interface LogFileStorage {

    void setContext(Context context);

    File getCacheDir();

    List<String> getLogFileNamesInCacheDir();

    /**
     * collectLog treats false as not stored, and that record then does not count toward
     * reportCount.
     */
    boolean saveLogContent(String fileName, String data);

    boolean saveLogContent(String fileName, List<String> datas);

    List<String> getLogContent(String fileName);

    boolean deleteLogFile(String fileName);

    void setLogFileStorageListener(LogFileStorageStatus listener);

    interface LogFileStorageStatus {
        void saveLogSuccess();

        void saveLogFail();

        void deleteLogFileSuccess();

        void deleteLogFileFail();
    }
}
