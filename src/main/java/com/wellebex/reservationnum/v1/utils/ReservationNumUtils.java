/*
 * Turns a reservation's numeric pay status into the label shown to the user.
 */
package com.wellebex.reservationnum.v1.utils;

/**
 * 挂号预约工具
 */
public class ReservationNumUtils {
    /**
     * 支付状态文字
     */
    public static String getPayStatus(Integer payStatus) {
        // A null status and any code other than 0, 1 or 3 (2 included) give an empty string, so
        // the result can go straight into a text view.
        if (payStatus == null) {
            return "";
        }
        switch (payStatus) {
            case 0:
                return "待支付";
            case 1:
                return "预约成功";
            case 3:
                return "退款中";
            default:
                return "";
        }
    }
}
