/*
 * Holds the full dotted name of the diagnosis entry screen, computed once when the enum
 * initializes, with val() returning the stored string.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

public enum DiagnosisActionContants {

    ACTION_DIAGNOSIS_ENTRY_V1(1, "DiagnosisEntryActivity"),;


    private String actionName;

    private static final String MODULE_NAME = "diagnosis";

    /**
     * Builds "<package>.diagnosis.v<version>.<activity>", e.g. "<package>.diagnosis.v1.DiagnosisEntryActivity".
     */
    private DiagnosisActionContants(int versionNum, String activityName) {
        // The package name is read through Ioc only once, when the enum first loads, and stays in
        // the value after that.
        StringBuffer actionStr = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".").append(MODULE_NAME).append(".")
                .append("v").append(versionNum)
                .append(".").append(activityName);
        this.actionName = actionStr.toString();
    }

    public String val() {
        return actionName;
    }
}
