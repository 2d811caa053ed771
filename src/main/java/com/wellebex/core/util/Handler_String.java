package com.wellebex.core.util;

import java.math.BigDecimal;

/**
 * String helpers.
 */
public class Handler_String {

    /** True for null, "" and text of white space only. */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** True for null and "". */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** The value rounded half up to the given number of decimals, always showing them. */
    public static String keepDecimal(double value, int digits) {
        return new BigDecimal(String.valueOf(value)).setScale(digits, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
