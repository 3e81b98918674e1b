package com.norsavan.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers. The default pattern is {@code yyyy-MM-dd}.
 */
public class DateUtils {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd";

    private static final String[] PARSE_PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd",
            "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd", "yyyyMMdd HHmmss", "yyyyMMdd"};

    public static String format(Date date) {
        return format(date, DEFAULT_PATTERN);
    }

    /** Date text (any form parseDate reads) re-written as yyyy-MM-dd; unreadable text gives "". */
    public static String format(String date) {
        return format(parseDate(date), DEFAULT_PATTERN);
    }

    /** A null date gives "". */
    public static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** Today as yyyy-MM-dd. */
    public static String now() {
        return now(DEFAULT_PATTERN);
    }

    public static String now(String pattern) {
        return format(new Date(), pattern);
    }

    public static Date getSystemDate() {
        return new Date();
    }

    public static String getSystemDate(String pattern) {
        return now(pattern);
    }

    public static String yesterday() {
        return format(addDays(new Date(), -1));
    }

    public static String tomorrow() {
        return format(addDays(new Date(), 1));
    }

    /**
     * Reads a date from text (yyyy-MM-dd, yyyy-MM-dd HH:mm:ss, yyyy/MM/dd, yyyyMMdd, ... or epoch
     * milliseconds); a Date is returned as it is, a number is taken as epoch milliseconds. Blank or
     * unreadable input gives null.
     */
    public static Date parseDate(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Date) {
            return (Date) value;
        }
        if (value instanceof Number) {
            return new Date(((Number) value).longValue());
        }
        String str = value.toString().trim();
        if (str.isEmpty() || "null".equalsIgnoreCase(str)) {
            return null;
        }
        if (str.matches("\\d{10,}")) {
            return new Date(Long.parseLong(str));
        }
        for (String p : PARSE_PATTERNS) {
            SimpleDateFormat f = new SimpleDateFormat(p, Locale.getDefault());
            f.setLenient(false);
            try {
                java.text.ParsePosition pos = new java.text.ParsePosition(0);
                Date d = f.parse(str, pos);
                if (d != null && pos.getIndex() == str.length()) {
                    return d;
                }
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    public static Date parseDate(String str, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Epoch milliseconds formatted with the pattern. */
    public static String parserDate(long time, String pattern) {
        return format(new Date(time), pattern);
    }

    public static Date long2date(long time) {
        return new Date(time);
    }

    /**
     * Epoch milliseconds (a number, or its text) formatted with the pattern; text that already is
     * a date is re-formatted. Null or unreadable input gives "".
     */
    public static String long2date(Object time, String pattern) {
        return format(parseDate(time), pattern);
    }

    public static Date addDays(Date date, int days) {
        return addDate(date, Calendar.DAY_OF_MONTH, days);
    }

    public static Date addMonths(Date date, int months) {
        return addDate(date, Calendar.MONTH, months);
    }

    /** Adds amount of the Calendar field to a copy of date. */
    public static Date addDate(Date date, int field, int amount) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(field, amount);
        return c.getTime();
    }

    /**
     * The date cut down to the start of the given Calendar field (Calendar.YEAR: 1 January 00:00,
     * Calendar.MONTH: the 1st 00:00, a day field: 00:00, Calendar.HOUR_OF_DAY: the full hour...).
     */
    public static Date truncate(Date date, int field) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        switch (field) {
            case Calendar.YEAR:
                c.set(Calendar.MONTH, Calendar.JANUARY);
            case Calendar.MONTH:
                c.set(Calendar.DAY_OF_MONTH, 1);
            case Calendar.DAY_OF_MONTH:
            case Calendar.DAY_OF_YEAR:
            case Calendar.DAY_OF_WEEK:
                c.set(Calendar.HOUR_OF_DAY, 0);
            case Calendar.HOUR_OF_DAY:
            case Calendar.HOUR:
                c.set(Calendar.MINUTE, 0);
            case Calendar.MINUTE:
                c.set(Calendar.SECOND, 0);
            case Calendar.SECOND:
                c.set(Calendar.MILLISECOND, 0);
            default:
                break;
        }
        return c.getTime();
    }

    /**
     * Number of calendar days from the second date to the first (first minus second): a first date
     * one day after the second gives 1, one day before gives -1; 2 February against 1 January gives
     * 32.
     */
    public static int daysOfTwo(Date first, Date second) {
        long a = truncate(first, Calendar.DAY_OF_MONTH).getTime();
        long b = truncate(second, Calendar.DAY_OF_MONTH).getTime();
        return (int) Math.round((a - b) / (24d * 60 * 60 * 1000));
    }

    /**
     * Time from start to end in the unit ("ss" seconds, "mm" minutes, "hh" hours, "dd" days),
     * with fractions; an end before the start gives a negative value.
     */
    public static double dateDiff(String unit, Date start, Date end) {
        double ms = end.getTime() - start.getTime();
        switch (unit == null ? "" : unit.toLowerCase(Locale.ROOT)) {
            case "ss":
                return ms / 1000d;
            case "hh":
                return ms / (60d * 60 * 1000);
            case "dd":
                return ms / (24d * 60 * 60 * 1000);
            case "mm":
            default:
                return ms / (60d * 1000);
        }
    }

    /** The date in English style "dd MMM yyyy", e.g. "16 Dec 2026". */
    public static String toUSFormat(Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(date);
    }
}
