/*
 * Formats a count as plain digits below 10000, otherwise in 万 with one decimal, e.g. 12345 gives
 * "1.2万".
 */
package com.wellebex.doctor.v1.util;

/**
 * 挂号量显示：一万起以“万”为单位
 */
public class DocRegNumUtil {
    public static String getRegNumStr(int regNum) {
        if (regNum < 10000) {
            return String.valueOf(regNum);
        }
        return String.format("%.1f万", regNum / 10000f);
    }
}
