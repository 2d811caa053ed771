/*
 * Holds the main security screen's name as a dotted string, built once while the enum initializes
 * from the running package, module and version.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

public enum SecurityActionContants {

    ACTION_SECURITY_MAIN_V1(1, "SecurityMainActivity"),;


    private String actionName;

    /**
     * Must remain a literal final constant, the only kind of static field an enum constructor may
     * read.
     */
    private static final String MODULE_NAME = "security";

    /**
     * Builds "<package>.security.v<version>.<activity>", e.g. "<package>.security.v1.SecurityMainActivity".
     */
    private SecurityActionContants(int versionNum, String activityName) {
        StringBuffer actionStr = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".").append(MODULE_NAME).append(".")
                .append("v").append(versionNum)
                .append(".").append(activityName);
        this.actionName = actionStr.toString();
    }

    public String val() {
        return actionName;
    }
}
