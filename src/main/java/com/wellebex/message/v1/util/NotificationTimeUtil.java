/*
 * Formats millisecond timestamp strings into short display labels and sorts contact rows by date,
 * newest first. Input that cannot be parsed yields an empty string rather than an exception.
 */
package com.wellebex.message.v1.util;

import com.wellebex.bridge.entity.db.MessageContactDB;
import com.wellebex.core.util.Handler_Time;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class NotificationTimeUtil {

    /**
     * Text that Long.parseLong rejects, such as "" or "12a", returns ""; otherwise Handler_Time's
     * MMDD label is returned.
     */
    public static String getFormattedDay(String date) {
        String dateString = "";
        try {
            Long timesamp = Long.parseLong(date);
            dateString = Handler_Time.getInstance(timesamp).getMMDDLabel();

        } catch (Exception e) {

        }
        return dateString;
    }

    public static String getFormattedDate(String date) {
        String dateString = "";
        try {

            Long timesamp = Long.parseLong(date);

            // Today's local midnight is the cut-off: a time after it shows hour:minute, a time in
            // the 24 hours before shows 昨天 with hour:minute, and anything earlier adds the full
            // date. Exactly midnight is not after todayStamp, so 00:00 today is labelled 昨天 00:00.
            Calendar now = Calendar.getInstance();
            now.set(Calendar.HOUR_OF_DAY, 0);
            now.set(Calendar.SECOND, 0);
            now.set(Calendar.MINUTE, 0);
            now.set(Calendar.MILLISECOND, 0);
            long todayStamp = now.getTimeInMillis();
            now.set(Calendar.MONTH, 0);
            now.set(Calendar.DAY_OF_MONTH, 1);

            Handler_Time ht = Handler_Time.getInstance(timesamp);
            if (timesamp > todayStamp) {
                dateString = new StringBuffer(ht.getHourStr()).append(":").append(ht.getMinuteStr()).toString();

            } else if (timesamp > (todayStamp - 86400000L)) {
                dateString = new StringBuffer("昨天").append(" ").append(ht.getHourStr()).append(":").append(ht.getMinuteStr()).toString();

            } else {
                dateString = new StringBuffer(ht.getYYYYMMDD()).append(" ").append(ht.getHourStr()).append(":").append(ht.getMinuteStr()).toString();

            }
        } catch (Exception e) {

        }
        return dateString;
    }

    /**
     * 按时间倒序排序
     */
    public static void sort(List<MessageContactDB> list) {
        // Sorts the list in place; entries compare by getDateLong through Handler_Time, later
        // dates come first and null entries go to the end.
        Collections.sort(list, new Comparator<MessageContactDB>() {
            private Date getDate(MessageContactDB m) {
                return m == null ? null : Handler_Time.getInstance(m.getDateLong()).getDate();
            }

            @Override
            public int compare(MessageContactDB m1, MessageContactDB m2) {
                Date d1 = getDate(m1);
                Date d2 = getDate(m2);
                // A date is null only for a null entry, so two null entries compare as equal.
                return d1 == null && d2 == null ? 0 : (d1 == null ? 1 : (d2 == null ? -1 : d2.compareTo(d1)));
            }
        });
    }
}
