/*
 * Parses the server's timestamp with a new US-locale formatter on each call, then formats it as
 * day, month and year or as a 12-hour time.
 */
package com.belnodex.get_money.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the server's timestamps ("yyyy-MM-dd'T'HH:mm:ss") as a date and a time of day. A value in
 * another form is shown as it came.
 */
public class DateUtils {

    private static Date parse(String serverDate) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(serverDate);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    public static String formatDate(String serverDate) {
        Date date = parse(serverDate);
        // On failure the date shows the raw input while formatTime gives "", so a bad value is
        // never shown twice.
        return date == null ? serverDate : new SimpleDateFormat("dd MMM yyyy", Locale.US).format(date);
    }

    public static String formatTime(String serverDate) {
        Date date = parse(serverDate);
        return date == null ? "" : new SimpleDateFormat("hh:mm a", Locale.US).format(date);
    }
}
