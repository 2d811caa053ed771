/*
 * Holds the five parts that log collecting and reporting share: the record field naming a file's
 * tag, the record-to-line converter, the file namer, the file storage and the line encryptor. The
 * constructor keeps them as given, so any of them may be null.
 */
package com.wellebex.analytics.operator;

import com.wellebex.analytics.listener.LogDataConvert;
import com.wellebex.analytics.listener.LogDataSecurity;
import com.wellebex.analytics.listener.LogFileGenerator;
import com.wellebex.analytics.listener.LogFileStorage;

/**
 * The parts that collecting and reporting logs share.
 */
public class HsAnalyticsOperator {

    protected String mIdKey;
    protected LogDataConvert mLogDataConvert;
    protected LogFileGenerator mLogFileGenerator;
    protected LogFileStorage mLogFileStorage;
    protected LogDataSecurity mLogDataSecurity;

    public HsAnalyticsOperator(String mIdKey, LogDataConvert mLogDataConvert,
            LogFileGenerator mLogFileGenerator, LogFileStorage mLogFileStorage,
            LogDataSecurity mLogDataSecurity) {
        this.mIdKey = mIdKey;
        this.mLogDataConvert = mLogDataConvert;
        this.mLogFileGenerator = mLogFileGenerator;
        this.mLogFileStorage = mLogFileStorage;
        this.mLogDataSecurity = mLogDataSecurity;
    }

    /**
     * True only when all five parts are non-null, so callers can check it before using them; one
     * null, say storage, makes it false.
     */
    protected boolean checkConfiguration() {
        return mIdKey != null && mLogDataConvert != null && mLogFileGenerator != null
                && mLogFileStorage != null && mLogDataSecurity != null;
    }
}
