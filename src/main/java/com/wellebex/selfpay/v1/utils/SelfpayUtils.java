/*
 * Formats money amounts to a fixed number of decimals for the self-pay screens.
 */
package com.wellebex.selfpay.v1.utils;

import java.text.NumberFormat;

/**
 * 自费缴费工具
 */
public class SelfpayUtils {
    /**
     * 保留fractionDigits位小数；值为空或格式化失败时返回""
     */
    public static String getNumberFormat(int fractionDigits, Double value) {
        if (value == null) {
            return "";
        }
        try {
            // Grouping is off and the minimum equals the maximum, so the output always has exactly
            // fractionDigits decimals. For example, 2 and 1234.5 give 1234.50, not 1,234.5. The
            // default locale still picks the decimal separator.
            NumberFormat nbf = NumberFormat.getNumberInstance();
            nbf.setGroupingUsed(false);
            nbf.setMaximumFractionDigits(fractionDigits);
            nbf.setMinimumFractionDigits(fractionDigits);
            return nbf.format(value);
        } catch (Exception e) {
            return "";
        }
    }
}
