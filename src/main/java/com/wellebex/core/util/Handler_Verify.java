package com.wellebex.core.util;

import java.util.Collection;
import java.util.regex.Pattern;

/**
 * Checks of values.
 */
public class Handler_Verify {

    /** A mainland mobile number: eleven digits starting with 1 and a second digit 3-9. */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /** True when the list is null or empty. */
    public static boolean isListTNull(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean vaildPhone(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }
}
