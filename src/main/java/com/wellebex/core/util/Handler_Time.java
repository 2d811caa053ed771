/*
 * Wraps one Calendar per instance, built from now, from milliseconds or from parsed text, and
 * formats it into the app's date texts. Each instance keeps its own Calendar, so set changes only
 * that instance; the day-stepping methods return a new copy instead.
 */
package com.wellebex.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A point in time with the app's date texts.
 */
public class Handler_Time {

    /**
     * Tried in this order, longest first: parse(String) may stop before the end of the text, so
     * "yyyy-MM-dd" placed first would read "2020-01-02 10:30:00" as midnight.
     */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy年MM月dd日"};

    private final Calendar calendar = Calendar.getInstance();

    private Handler_Time(long millis) {
        calendar.setTimeInMillis(millis);
    }

    /** Now. */
    public static Handler_Time getInstance() {
        return new Handler_Time(System.currentTimeMillis());
    }

    public static Handler_Time getInstance(long millis) {
        return new Handler_Time(millis);
    }

    /**
     * Reads "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" or the text of
     * {@link #getYYYYMMDDLabel()}; throws IllegalArgumentException on other text.
     */
    public static Handler_Time getInstance(String date) {
        if (date != null) {
            for (String pattern : PATTERNS) {
                // Non-lenient, so out-of-range fields such as month 13 fail and the next pattern
                // is tried; only when all four fail does the exception below follow, and null
                // skips straight to it.
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                format.setLenient(false);
                try {
                    return new Handler_Time(format.parse(date.trim()).getTime());
                } catch (ParseException e) {
                    // try the next pattern
                }
            }
        }
        throw new IllegalArgumentException("Not a date: " + date);
    }

    /**
     * A new formatter on each call, so no SimpleDateFormat is shared between threads.
     */
    private String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
    }

    public String getYYYYMMDD() {
        return format("yyyy-MM-dd");
    }

    public String getYYYYMMDDLabel() {
        return format("yyyy年MM月dd日");
    }

    public String getMMDDLabel() {
        return format("MM月dd日");
    }

    public String getYearStr() {
        return format("yyyy");
    }

    public String getMonthStr() {
        return format("MM");
    }

    public String getDayStr() {
        return format("dd");
    }

    public String getHourStr() {
        return format("HH");
    }

    public String getMinuteStr() {
        return format("mm");
    }

    public String getSecondStr() {
        return format("ss");
    }

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    /** 1 for January. */
    public int getMonth() {
        // Calendar counts months from 0, so this adds 1.
        return calendar.get(Calendar.MONTH) + 1;
    }

    public void set(int calendarField, int value) {
        calendar.set(calendarField, value);
    }

    public long getTimeInMillis() {
        return calendar.getTimeInMillis();
    }

    /**
     * Whole seconds, with the milliseconds dropped by the division.
     */
    public int getTimeInSeconds() {
        return (int) (calendar.getTimeInMillis() / 1000);
    }

    public Date getDate() {
        return calendar.getTime();
    }

    /** The day before, at the same time. */
    public Handler_Time getTimeHandlerPrevious() {
        return getTimeHandlerPreDays(1);
    }

    public Handler_Time getTimeHandlerPreDays(int days) {
        // Works on a copy, so this instance is unchanged; Calendar.add rolls across months, e.g. 1
        // day before March 1 gives the last day of February, and a negative count moves forward.
        Handler_Time previous = new Handler_Time(getTimeInMillis());
        previous.calendar.add(Calendar.DAY_OF_MONTH, -days);
        return previous;
    }
}
