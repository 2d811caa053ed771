/*
 * Formats date strings and message timestamps for display. changeDateFormat reparses a string from
 * one SimpleDateFormat pattern into another. formateTime turns an epoch-millisecond time into one
 * of four forms: a today or yesterday label with hour and minute, a month-day form for earlier
 * dates this year, or a full date otherwise.
 */
package com.wellebex.interrogationnet.v1.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.wellebex.R;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_Time;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    public static String changeYMDHMS_TO_YMD(String originDate) {
        // Drops the time-of-day part and keeps year, month and day.
        return changeDateFormat(originDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
    }

    @SuppressLint("SimpleDateFormat")
    public static String changeDateFormat(String originDate, String originFormat, String changeFormat) {
        // Because the result starts as the input, a null or empty string, or one that fails to
        // parse, is returned unchanged.
        String result = originDate;
        if (!TextUtils.isEmpty(originDate)) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(originFormat);
                Date startTimeDate = format.parse(result);
                SimpleDateFormat format2 = new SimpleDateFormat(changeFormat);
                result = format2.format(startTimeDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String formateTime(Context mContext, long msgDate) {
        // Negative times give an empty string; zero is formatted like any other time.
        if (msgDate < 0) {
            return "";
        }
        StringBuffer dateSb = new StringBuffer();
        try {
            Handler_Time msgTime = Handler_Time.getInstance(msgDate);
            Handler_Time toDayTime = Handler_Time.getInstance(Handler_Time.getInstance().getYYYYMMDDLabel());
            Handler_Time yesterDayTime = toDayTime.getTimeHandlerPrevious();
            Handler_Time beforeYesterTime = toDayTime.getTimeHandlerPreDays(2);
            if (msgTime.getYYYYMMDD().equals(toDayTime.getYYYYMMDD())) { // 当天
                dateSb.append(mContext.getResources()
                        .getString(R.string.wellebex_interrogationnet_today_hint)).append(" ")
                        .append(msgTime.getHourStr())
                        .append(mContext.getResources().getString(R.string.wellebex_interrogationnet_en_colon_hint))
                        .append(msgTime.getMinuteStr());
            } else if (msgTime.getYYYYMMDD().equals(yesterDayTime.getYYYYMMDD())) { // 昨天
                dateSb.append(mContext.getResources()
                        .getString(R.string.wellebex_interrogationnet_yesterday_hint)).append(" ")
                        .append(msgTime.getHourStr())
                        .append(mContext.getResources().getString(R.string.wellebex_interrogationnet_en_colon_hint))
                        .append(msgTime.getMinuteStr());
            } else if (msgDate < (beforeYesterTime.getTimeInMillis() + 86400000L - 1000)
                    && msgTime.getYearStr().equals(toDayTime.getYearStr())) { // 今年内更早
                // This branch is reached for times before the end of the day before yesterday (its
                // start plus 86400000 ms minus one second) within the current year; 月 becomes a
                // dash and 日 is removed from the month-day label.
                dateSb.append(msgTime.getMMDDLabel().replace("月", "-").replace("日", ""));
            } else { // 其他
                // This branch covers earlier years and also any time after today, since such times
                // match none of the branches above.
                dateSb.append(msgTime.getYYYYMMDD());
            }
        } catch (Exception e) {
            // On an exception, whatever had been appended so far is returned, which may be empty.
            Ioc.getIoc().getLogger().e(e);
        }
        return dateSb.toString();
    }
}
