/*
 * Holds the queue alert screen's full dotted name, built at enum load from package, module and
 * version.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

public enum QueueActionContants {

    ACTION_QUEUE_ALERT_V1(1, "QueueAlertActivity"),;


    private String actionName;

    private static final String MODULE_NAME = "queue";

    /**
     * Builds "<package>.queue.v<version>.<activity>", e.g. "<package>.queue.v1.QueueAlertActivity".
     */
    private QueueActionContants(int versionNum, String activityName) {
        // The package comes from the application held by Ioc, read once here and kept for every
        // later val() call.
        StringBuffer actionStr = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".").append(MODULE_NAME).append(".")
                .append("v").append(versionNum)
                .append(".").append(activityName);
        this.actionName = actionStr.toString();
    }

    public String val() {
        return actionName;
    }
}
