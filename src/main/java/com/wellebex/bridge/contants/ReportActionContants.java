/*
 * Names of the three report scanning screens, for scanning, result and no result, as dotted
 * strings formed once when the enum loads.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

public enum ReportActionContants {

    ACTION_REPORT_SCANNING_V1(1, "ReportScanningActivity"),
    ACTION_REPORT_SCANNING_RESULT_V1(1, "ReportScanningResultActivity"),
    /**
     * All three pass version 1, so their names share the <package>.report.v1. prefix and differ
     * only in the class part.
     */
    ACTION_REPORT_SCANNING_NO_RESULT_V1(1, "ReportScanningNoResultActivity"),;


    private String actionName;

    private static final String MODULE_NAME = "report";

    /**
     * Builds "<package>.report.v<version>.<activity>", e.g. "<package>.report.v1.ReportScanningActivity".
     */
    private ReportActionContants(int versionNum, String activityName) {
        StringBuffer actionStr = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".").append(MODULE_NAME).append(".")
                .append("v").append(versionNum)
                .append(".").append(activityName);
        this.actionName = actionStr.toString();
    }

    public String val() {
        return actionName;
    }
}
