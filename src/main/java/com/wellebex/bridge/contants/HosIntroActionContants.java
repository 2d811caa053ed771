/*
 * Three hospital-introduction screens, each named by a dotted string of package, module, version
 * and class, built once as the enum loads.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

public enum HosIntroActionContants {

    /**
     * The first argument becomes the v<version> segment and the second the last segment, so
     * constants sharing a version differ only in that last part.
     */
    ACTION_HOSINFO_HOSDOCDETAIL_V1(1, "HosDocDetailActivity"),
    ACTION_HOSINFO_HOSDOCLIST_V1(1, "HosDocListActivity"),
    ACTION_HOSINFO_HOSOFFDOC_V1(1, "HosOffDocActivity"),;


    private String actionName;

    private static final String MODULE_NAME = "hosintro";

    /**
     * Builds "<package>.hosintro.v<version>.<activity>", e.g. "<package>.hosintro.v1.HosDocDetailActivity".
     */
    private HosIntroActionContants(int versionNum, String activityName) {
        StringBuffer actionStr = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".").append(MODULE_NAME).append(".")
                .append("v").append(versionNum)
                .append(".").append(activityName);
        this.actionName = actionStr.toString();
    }

    public String val() {
        return actionName;
    }
}
