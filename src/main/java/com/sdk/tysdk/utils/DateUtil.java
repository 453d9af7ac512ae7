/*
 * Parses server timestamps in the form yyyy-MM-dd HH:mm:ss through one private helper that turns
 * null or unreadable text into null, so both public methods fall back to a default instead of
 * throwing.
 */
package com.sdk.tysdk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 服务器时间（yyyy-MM-dd HH:mm:ss）的显示与比较
 */
public final class DateUtil {

    private static Date parse(String time) {
        if (time == null) {
            return null;
        }
        try {
            // A new formatter is made on each call because SimpleDateFormat keeps mutable parse
            // state, so one instance must not be shared between threads.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /** 显示为 yyyy.MM.dd；格式不对时原样返回 */
    public static String getTime(String time) {
        Date date = parse(time);
        return date == null ? time : new SimpleDateFormat("yyyy.MM.dd").format(date);
    }

    /** 时间已过为 true；格式不对时为 false */
    public static boolean isExpired(String endTime) {
        Date date = parse(endTime);
        return date != null && date.before(new Date());
    }
}
