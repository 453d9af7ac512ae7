/*
 * Formats and parses date text with a new SimpleDateFormat under Locale.CHINA for each call, so no
 * formatter is shared between threads.
 */
package com.brasaren.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

	public static String formatDate(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/**
	 * 按 pattern 解析日期文本，返回毫秒时间戳文本
	 */
	public static String date2TimeStamp(String date, String pattern) {
		try {
			return String.valueOf(new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime());
		} catch (ParseException e) {
			// Text that does not match the pattern gives an empty string instead of an exception,
			// so callers must check for "" before using the result as a number.
			return "";
		}
	}
}
