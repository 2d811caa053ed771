/*
 * Gives each reservation-number screen an action string made of the package name,
 * ".reservationnum.v", the version and the activity name. Each string is built once, when the enum
 * constants are created, and val() returns it.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

public enum ReservationNumActionContants {

    ACTION_RESERVATION_NUM_PAT_V1(1, "ReservationNumPatientActivity"),
    ACTION_RESERVATION_NUM_LIST_V1(1, "ReservationNumListActivity"),
    ACTION_RESERVATION_NUM_PAID_LIST_V1(1, "ReservationNumPaidListActivity"),
    ACTION_RESERVATION_NUM_DETAIL_V1(1, "ReservationNumDetailActivity"),
    ACTION_RESERVATION_NUM_PAY_V1(1, "ReservationNumPayActivity"),
    ACTION_RESERVATION_NUM_PAY_SUCCESS_V1(1, "ReservationNumPaySuccessActivity"),;


    private String actionName;

    private static final String MODULE_NAME = "reservationnum";

    /**
     * The Ioc application must already exist when this enum is first used, or the constructor
     * fails. For example, ACTION_RESERVATION_NUM_PAY_V1 becomes
     * "<package>.reservationnum.v1.ReservationNumPayActivity".
     */
    private ReservationNumActionContants(int versionNum, String activityName) {
        StringBuffer actionStr = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".").append(MODULE_NAME).append(".")
                .append("v").append(versionNum)
                .append(".").append(activityName);
        this.actionName = actionStr.toString();
    }

    public String val() {
        return actionName;
    }
}
