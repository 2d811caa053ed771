/*
 * Holds one action string for each register screen. Each string is built once, when the enum
 * loads, and val() returns it. A new screen needs only a new constant with its version and
 * activity name, since the prefix is shared.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * Values need the Ioc application to exist, because each constant reads its package name when the
 * enum loads.
 */
public enum RegisterActionContants {

    /**
     * All eleven constants use version 1. For example, this one yields
     * "<package>.register.v1.RegDetailActivity".
     */
    ACTION_REGISTER_REGDETAIL_V1(1, "RegDetailActivity"),
    ACTION_REGISTER_REGSUCCESS_V1(1, "RegSuccessActivity"),
    ACTION_REGISTER_REGSUCCESSPAY_V1(1, "RegSuccessPayActivity"),
    ACTION_REGISTER_PAYSUCCESS_V1(1, "PaySuccessActivity"),
    ACTION_REGISTER_REGQRCODE_V1(1, "RegQrCodeActivity"),
    ACTION_REGISTER_REGSUCCESSCANTPAY_V1(1, "RegSuccessCantPayActivity"),
    ACTION_REGISTER_DEPARTMENTLIST_V1(1, "DepartmentListActivity"),
    ACTION_REGISTER_DEPARTMENTTYPE_V1(1, "DepartmentTypeActivity"),
    ACTION_REGISTER_DISTRICT_V1(1, "DistrictActivity"),
    ACTION_REGISTER_DEPTDETAIL_V1(1, "DeptDetailActivity"),
    ACTION_REGISTER_REGCANCEL_V1(1, "RegCancelActivity"),;


    private String actionName;

    /**
     * Module segment placed between the package and the version, so every action here starts with
     * "<package>.register.".
     */
    private static final String MODULE_NAME = "register";

    /**
     * Builds "<package>.register.v<version>.<activity>", e.g. "<package>.register.v1.RegDetailActivity".
     */
    private RegisterActionContants(int versionNum, String activityName) {
        StringBuffer actionStr = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".").append(MODULE_NAME).append(".")
                .append("v").append(versionNum)
                .append(".").append(activityName);
        this.actionName = actionStr.toString();
    }

    /**
     * Returns the string stored by the constructor; nothing is recomputed on each call.
     */
    public String val() {
        return actionName;
    }
}
