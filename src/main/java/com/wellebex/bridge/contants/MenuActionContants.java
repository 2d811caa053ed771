/*
 * Three menu screen names, for debug settings, statement and share, each stored as a dotted string
 * from package, module and version.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

public enum MenuActionContants {

    ACTION_MENU_DEBUGSETTING_V1(1, "DebugSettingActivity"),
    ACTION_MENU_STATEMENT_V1(1, "StatementActivity"),
    ACTION_MENU_SHARE_V1(1, "ShareActivity"),;


    private String actionName;

    private static final String MODULE_NAME = "menu";

    /**
     * Builds "<package>.menu.v<version>.<activity>", e.g. "<package>.menu.v1.DebugSettingActivity".
     */
    private MenuActionContants(int versionNum, String activityName) {
        // StringBuffer joins the parts once per constant at load time, so version 1 with
        // ShareActivity ends in .menu.v1.ShareActivity.
        StringBuffer actionStr = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".").append(MODULE_NAME).append(".")
                .append("v").append(versionNum)
                .append(".").append(activityName);
        this.actionName = actionStr.toString();
    }

    public String val() {
        return actionName;
    }
}
