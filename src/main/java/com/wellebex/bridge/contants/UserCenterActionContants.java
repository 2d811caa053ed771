/*
 * Holds one action string for each user screen. Each string is built once, when the enum loads,
 * and is read through val().
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * Values need the Ioc application to exist, because each constant reads its package name when the
 * enum loads.
 */
public enum UserCenterActionContants {

    /**
     * All seven constants use version 1.
     */
    ACTION_USER_LOGIN_V1(1, "UserLoginActivity"),
    ACTION_USER_INFO_V1(1, "UserInfoActivity"),
    ACTION_USER_MYDOC_V1(1, "UserMyDocActivity"),
    ACTION_USER_MYREG_V1(1, "MyRegListActivity"),
    ACTION_USER_MYWIKI_V1(1, "UserMyWikiActivity"),
    ACTION_USER_SETTING_V1(1, "UserSettingActivity"),
    ACTION_USER_PROTOCOL_V1(1, "UserProtocolActivity"),;


    private String actionName;

    /**
     * The segment is "user", not the enum's own name. So ACTION_USER_MYREG_V1 yields
     * "<package>.user.v1.MyRegListActivity".
     */
    private static final String MODULE_NAME = "user";

    /**
     * Builds "<package>.user.v<version>.<activity>", e.g. "<package>.user.v1.UserLoginActivity".
     */
    private UserCenterActionContants(int versionNum, String activityName) {
        StringBuffer actionStr = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".").append(MODULE_NAME).append(".")
                .append("v").append(versionNum)
                .append(".").append(activityName);
        this.actionName = actionStr.toString();
    }

    /**
     * Returns the string stored by the constructor.
     */
    public String val() {
        return actionName;
    }
}
