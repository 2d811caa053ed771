/*
 * Holds one action string per interrogationnet screen. Each string is built once, when the enum
 * loads, from the app package, the module name and the version number. val() then returns it
 * unchanged.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * Values need the Ioc application to exist, because each constant reads its package name when the
 * enum loads.
 */
public enum InterrogationnetActionContants {

    /**
     * All four constants use version 1, so their strings differ only in the trailing activity
     * name.
     */
    ACTION_INTERROGATIONNET_DOC_CHAT_V1(1, "InterrogationnetDocChatActivity"),
    ACTION_INTERROGATIONNET_DOC_CALLING_V1(1, "InterrogationnetDocCallingActivity"),
    ACTION_INTERROGATIONNET_CONS_ORDER_LIST_V1(1, "InterrogationnetOrderListActivity"),
    ACTION_INTERROGATIONNET_DIS_DESC_V1(1, "InterrogationnetDisDescActivity"),;


    private String actionName;

    private static final String MODULE_NAME = "interrogationnet";

    /**
     * Builds "<package>.interrogationnet.v<version>.<activity>", e.g. "<package>.interrogationnet.v1.InterrogationnetDocChatActivity".
     */
    private InterrogationnetActionContants(int versionNum, String activityName) {
        StringBuffer actionStr = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".").append(MODULE_NAME).append(".")
                .append("v").append(versionNum)
                .append(".").append(activityName);
        // Computed once per constant, so every val() call returns the same string for the life of
        // the process.
        this.actionName = actionStr.toString();
    }

    public String val() {
        return actionName;
    }
}
