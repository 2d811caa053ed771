/*
 * Holds the wiki main screen's dotted name, built once at enum initialization from package, module
 * and version.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

public enum WikiActionContants {

    ACTION_WIKI_MAIN_V1(1, "WikiMainActivity"),;


    private String actionName;

    private static final String MODULE_NAME = "wiki";

    /**
     * Builds "<package>.wiki.v<version>.<activity>", e.g. "<package>.wiki.v1.WikiMainActivity".
     */
    private WikiActionContants(int versionNum, String activityName) {
        StringBuffer actionStr = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".").append(MODULE_NAME).append(".")
                .append("v").append(versionNum)
                .append(".").append(activityName);
        this.actionName = actionStr.toString();
    }

    /**
     * Hands back the string stored by the constructor; it is not recomputed, so it keeps the
     * package read at load time.
     */
    public String val() {
        return actionName;
    }
}
