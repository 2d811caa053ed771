package com.wellebex.analytics.listener;

import java.util.List;

/**
 * Sends the lines of one log file. True means they reached the server and the file may go.
 */
public interface LogReportUploader {
    boolean upload(String prdType, List<String> data);
}
