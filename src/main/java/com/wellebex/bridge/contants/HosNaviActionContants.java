/*
 * Names of the hospital navigation screens (around, inner, map), each a dotted string formed from
 * the package, module and version when the enum first loads; val() returns it unchanged.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

public enum HosNaviActionContants {

    ACTION_HOSNAVI_HOSAROUND_V1(1, "HosAroundActivity"),
    ACTION_HOSNAVI_HOSINNER_V1(1, "HosInnerActivity"),
    ACTION_HOSNAVI_HOSMAP_V1(1, "HosMapActivity"),;


    private String actionName;

    /**
     * Kept a literal final constant, which is what lets the enum constructor read this static
     * field.
     */
    private static final String MODULE_NAME = "hosnavi";

    /**
     * Builds "<package>.hosnavi.v<version>.<activity>", e.g. "<package>.hosnavi.v1.HosAroundActivity".
     */
    private HosNaviActionContants(int versionNum, String activityName) {
        StringBuffer actionStr = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".").append(MODULE_NAME).append(".")
                .append("v").append(versionNum)
                .append(".").append(activityName);
        this.actionName = actionStr.toString();
    }

    public String val() {
        return actionName;
    }
}
