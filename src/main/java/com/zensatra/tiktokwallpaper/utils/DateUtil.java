package com.zensatra.tiktokwallpaper.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Dates as text: generateTime writes yyyy-MM-dd HH:mm:ss, which getMonth and daysBetween read back.
 */
public class DateUtil {

    public static String generateTime(long time) {
        return generateTime(time, "yyyy-MM-dd HH:mm:ss");
    }

    public static String generateTime(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    /**
     * Month 1–12 of a yyyy-MM-dd… string, or 0 when it does not parse.
     */
    public static int getMonth(String date) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
            return calendar.get(Calendar.MONTH) + 1;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Calendar days from start to end, ignoring the time of day: "2024-03-01 23:59:00" to
     * "2024-03-02 00:01:00" is 1. Read as UTC dates so a daylight-saving shift can't cut a day
     * short. 0 when either string does not parse.
     */
    public static int daysBetween(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            long millis = format.parse(end).getTime() - format.parse(start).getTime();
            return (int) (millis / (24 * 60 * 60 * 1000L));
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
