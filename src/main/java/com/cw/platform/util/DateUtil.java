/*
 * Formats a date as eight digits, year then month then day; a new SimpleDateFormat per call means
 * no formatter state is shared between threads.
 */
package com.cw.platform.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * 格式化为yyyyMMdd
     */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(date);
    }
}
