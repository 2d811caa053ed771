/*
 * Gives each screen of the main module an action string made of the package name, ".main.v", the
 * version and the activity name. Each string is built once, when the enum constants are created.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

public enum MainActionContants {

    ACTION_MAIN_WELCOME_V1(1, "WelcomeActivity"),
    ACTION_MAIN_MAIN_V1(1, "MainActivity"),
    ACTION_MAIN_VERIFY_V1(1, "ImageVerifyActivity"),
    ACTION_MAIN_MORE_V1(1, "ModuleMoreActivity"),
    ACTION_MAIN_QRCODE_V1(1, "QrScanningActivity"),;


    private String actionName;

    private static final String MODULE_NAME = "main";

    /**
     * The Ioc application must already exist when this enum is first used, or the constructor
     * fails. For example, ACTION_MAIN_QRCODE_V1 becomes "<package>.main.v1.QrScanningActivity".
     */
    private MainActionContants(int versionNum, String activityName) {
        StringBuffer actionStr = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".").append(MODULE_NAME).append(".")
                .append("v").append(versionNum)
                .append(".").append(activityName);
        this.actionName = actionStr.toString();
    }

    public String val() {
        return actionName;
    }
}
