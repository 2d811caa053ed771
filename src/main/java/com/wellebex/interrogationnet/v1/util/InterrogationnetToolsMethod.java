package com.wellebex.interrogationnet.v1.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Small helpers of the online consultation screens.
 */
public class InterrogationnetToolsMethod {

    /**
     * The time in ms of a date text in the given pattern; 0 for a blank or unreadable text.
     */
    public static long formatDate(String date, String pattern) {
        if (date == null || date.trim().length() == 0) {
            return 0;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * The text cut to maxLen characters, with "..." when it was longer; null gives "".
     */
    public static String subTextString(String text, int maxLen) {
        if (text == null) {
            return "";
        }
        return text.length() > maxLen ? text.substring(0, maxLen) + "..." : text;
    }
}
