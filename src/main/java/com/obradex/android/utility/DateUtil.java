package com.obradex.android.utility;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期时间辅助类
 * 
 */
public class DateUtil
{
    private static final String TAG = "DateUtil";

    /**
     * 日期格式化模板，年月日，无分隔符
     */
    public static final String PATTERN_YMD = "yMd";

    /**
     * 日期格式化模板，年月日，/作为分隔符
     */
    public static final String PATTERN_YMD_SLASH = "y/M/d";

    /**
     * 日期格式化模板，年月日，-作为分隔符
     */
    public static final String PATTERN_YMD_HYPHEN = "y-M-d";

    /**
     * 日期格式化模板，示例：20070724，无分隔符，总为8位数字
     */
    public static final String PATTERN_YYYYMMDD = "yyyyMMdd";

    /**
     * 日期格式化模板，示例：2007/07/24，/作为分隔符
     */
    public static final String PATTERN_YYYYMMDD_SLASH = "yyyy/MM/dd";

    /**
     * 日期格式化模板，示例：2007-07-24，-作为分隔符
     */
    public static final String PATTERN_YYYYMMDD_HYPHEN = "yyyy-MM-dd";

    /**
     * 时间格式化模板，时（24小时制）:分:毫秒（S），:作为分隔符
     */
    public static final String PATTERN_H24MS_COLON = "H:m:S";

    /**
     * 时间格式化模板，时（12小时制）:分:毫秒（S），:作为分隔符
     */
    public static final String PATTERN_H12MS_COLON = "h:m:S";

    /**
     * 时间格式化模板，时（24小时制）:分，:作为分隔符
     */
    public static final String PATTERN_H24M_COLON = "H:m";

    /**
     * 时间格式化模板，时（12小时制）:分，:作为分隔符
     */
    public static final String PATTERN_H12M_COLON = "h:m";

    /**
     * 时间格式化模板，时（24小时制）:分:秒（ss），各为两位，以:作为分隔符
     */
    public static final String PATTERN_HH24MMSS_COLON = "HH:mm:ss";

    /**
     * 时间格式化模板，时（12小时制）:分:秒（ss），各为两位，以:作为分隔符
     */
    public static final String PATTERN_HH12MMSS_COLON = "hh:mm:ss";

    /**
     * 小时分钟格式化模板，示例：时=(24小时制)，分=,总为时分，以:作为分隔符
     */
    public static final String PATTERN_HH24MM_COLON = "HH:mm";

    /**
     * 小时分钟格式化模板，示例：时=(12小时制)，分=,总为时分，以:作为分隔符
     */
    public static final String PATTERN_HH12MM_COLON = "hh:mm";

    /**
     * 将 {@code date} 转换成指定格式，例如，日期 <tt>2007-07-24 14:56:31 123</tt>
     * ，由 <tt>yyyy-MM-dd HH:mm:ss S</tt> 转换为 <tt>yyyy/M/d H:m:s</tt> 后，结果为
     * <tt>2007/7/24 14:56:31</tt> 。
     * 
     * @param date 日期
     * @param sourcePattern 格式
     * @param targetPattern 转换成的格式
     * @return 返回转换后的字符串,若失败则返回 {@code null}
     * @see DateUtil#parseDate(String, String)
     */
    public static String convertFormat(String date, String sourcePattern, String targetPattern)
    {
        return format(parseDate(date, sourcePattern), targetPattern);
    }

    /**
     * 将 {@code date} 转换为CST（北京时间，中国标准时间）时区
     * 
     * @param date 待转换的时间对象
     * @param pattern 格式化的模板
     * @return 返回转换后的字符串,若失败则返回 {@code null}
     * @see DateUtil#PATTERN_YMD
     * @see DateUtil#PATTERN_YYYYMMDD
     * @see DateUtil#PATTERN_HH24MM_COLON
     */
    public static String convertToCST(Date date, String pattern)
    {
        return convertToCST(date, pattern, Locale.getDefault());
    }

    /**
     * 将 {@code date} 转换为CST（北京时间，中国标准时间）时区
     * 
     * @param date 待转换的时间对象
     * @param pattern 格式化的模板
     * @param locale 语言环境
     * @return 返回转换后的字符串,若失败则返回 {@code null}
     */
    public static String convertToCST(Date date, String pattern, Locale locale)
    {
        return format(date, TimeZone.getTimeZone("GMT+0800"), pattern, locale);
    }

    /**
     * 将 {@code date} 转换为GMT（格林威治标准时间）时区
     * 
     * @param date 待转换的时间对象
     * @param pattern 格式化的模板
     * @return 返回转换后的字符串,若失败则返回 {@code null}
     * @see DateUtil#PATTERN_YMD
     * @see DateUtil#PATTERN_YYYYMMDD
     * @see DateUtil#PATTERN_HH24MM_COLON
     */
    public static String convertToGMT(Date date, String pattern)
    {
        return convertToGMT(date, pattern, Locale.getDefault());
    }

    /**
     * 将 {@code date} 转换为GMT（格林威治标准时间）时区
     * 
     * @param date 待转换的时间对象
     * @param pattern 格式化的模板
     * @param locale 语言环境
     * @return 返回转换后的字符串,若失败则返回 {@code null}
     */
    public static String convertToGMT(Date date, String pattern, Locale locale)
    {
        return format(date, TimeZone.getTimeZone("GMT+0000"), pattern, locale);
    }

    /**
     * 将 {@code date} 转换为UTC（世界标准时间）时区
     * 
     * @param date 待转换的时间对象
     * @param pattern 格式化的模板
     * @return 返回转换后的字符串,若失败则返回 {@code null}
     * @see DateUtil#PATTERN_YMD
     * @see DateUtil#PATTERN_YYYYMMDD
     * @see DateUtil#PATTERN_HH24MM_COLON
     */
    public static String convertToUTC(Date date, String pattern)
    {
        return convertToUTC(date, pattern, Locale.getDefault());
    }

    /**
     * 将 {@code date} 转换为UTC（世界标准时间）时区
     * 
     * @param date 待转换的时间对象
     * @param pattern 格式化的模板
     * @param locale 语言环境
     * @return 返回转换后的字符串,若失败则返回 {@code null}
     */
    public static String convertToUTC(Date date, String pattern, Locale locale)
    {
        return format(date, TimeZone.getTimeZone("UTC"), pattern, locale);
    }

    /**
     * 将 {@code date} 格式化当前操作系统的时区
     * 
     * @param date 待转换的时间对象
     * @param pattern 格式化的模板
     * @return 返回转换后的字符串,若失败则返回 {@code null}
     * @see DateUtil#PATTERN_YMD
     * @see DateUtil#PATTERN_YYYYMMDD
     * @see DateUtil#PATTERN_HH24MM_COLON
     */
    public static String format(Date date, String pattern)
    {
        return format(date, TimeZone.getDefault(), pattern, Locale.getDefault());
    }

    /**
     * 将 {@code date} 格式化当前操作系统的时区
     * 
     * @param date 待转换的时间对象
     * @param pattern 格式化的模板
     * @param locale 语言环境
     * @return 返回转换后的字符串,若失败则返回 {@code null}
     */
    public static String format(Date date, String pattern, Locale locale)
    {
        return format(date, TimeZone.getDefault(), pattern, locale);
    }

    /**
     * 将 {@code date} 转换成指定时区的字符串表示形式
     * 
     * @param date 被格式化的时间对象
     * @param timeZone 时区
     * @param pattern 格式化的模板
     * @param locale 语言环境
     * @return 返回转换后的字符串,若失败则返回 {@code null}
     * @see DateUtil#PATTERN_YMD
     * @see DateUtil#PATTERN_YYYYMMDD
     * @see DateUtil#PATTERN_HH24MM_COLON
     */
    public static String format(Date date, TimeZone timeZone, String pattern, Locale locale)
    {
        try
        {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, locale);
            sdf.setTimeZone(timeZone);
            return sdf.format(date);
        }
        catch (Exception e)
        {
            Log.e(TAG, "日期格式化错误[" + date + "," + pattern + "," + timeZone + "]", e);
        }

        return null;
    }

    /**
     * 获取CST时区（北京时间，中国标准时间）的当前日期时间，并格式化为对应的字符串。
     * 
     * @param pattern 格式化的模板
     * @return 返回格式后的字符串,若失败则返回 {@code null}
     * @see DateUtil#PATTERN_YMD
     * @see DateUtil#PATTERN_YYYYMMDD
     * @see DateUtil#PATTERN_HH24MM_COLON
     */
    public static String getCST(String pattern)
    {
        return getCST(pattern, Locale.getDefault());
    }

    /**
     * 获取CST时区（北京时间，中国标准时间）的当前日期时间，并格式化为对应的字符串。
     * 
     * @param pattern 格式化的模板
     * @param locale 语言环境
     * @return 返回格式后的字符串,若失败则返回 {@code null}
     */
    public static String getCST(String pattern, Locale locale)
    {
        return format(new Date(), TimeZone.getTimeZone("GMT+0800"), pattern, locale);
    }

    /**
     * 获取GMT时区（格林威治标准时间）的当前日期时间，并格式化为对应的字符串。
     * 
     * @param pattern 格式化的模板
     * @return 返回格式后的字符串,若失败则返回 {@code null}
     * @see DateUtil#PATTERN_YMD
     * @see DateUtil#PATTERN_YYYYMMDD
     * @see DateUtil#PATTERN_HH24MM_COLON
     */
    public static String getGMT(String pattern)
    {
        return getGMT(pattern, Locale.getDefault());
    }

    /**
     * 获取GMT时区（格林威治标准时间）的当前日期时间，并格式化为对应的字符串。
     * 
     * @param pattern 格式化的模板
     * @param locale 语言环境
     * @return 返回格式后的字符串,若失败则返回 {@code null}
     */
    public static String getGMT(String pattern, Locale locale)
    {
        return format(new Date(), TimeZone.getTimeZone("GMT+0000"), pattern, locale);
    }

    /**
     * 获取UTC时区的当前日期时间，并格式化为对应的字符串。
     * 
     * @param pattern 格式化的模板
     * @return 返回格式后的字符串,若失败则返回 {@code null}
     * @see DateUtil#PATTERN_YMD
     * @see DateUtil#PATTERN_YYYYMMDD
     * @see DateUtil#PATTERN_HH24MM_COLON
     */
    public static String getUTC(String pattern)
    {
        return getUTC(pattern, Locale.getDefault());
    }

    /**
     * 获取UTC时区的当前日期时间，并格式化为对应的字符串。
     * 
     * @param pattern 格式化的模板
     * @param locale 语言环境
     * @return 返回格式后的字符串,若失败则返回 {@code null}
     */
    public static String getUTC(String pattern, Locale locale)
    {
        return format(new Date(), TimeZone.getTimeZone("UTC"), pattern, locale);
    }

    /**
     * 将 {@code millis} 转换为日期对象
     * 
     * @param millis 时间对象
     * @return 返回日期对象
     */
    public static Date parseDate(long millis)
    {
        return new Date(millis);
    }

    /**
     * 将 {@code date} 转换为日期对象
     * 
     * @param date 日期字符串
     * @param pattern 格式化的模板
     * @return 返回日期对象,若失败则返回 {@code null}
     * @see DateUtil#PATTERN_YMD
     * @see DateUtil#PATTERN_YYYYMMDD
     * @see DateUtil#PATTERN_HH24MM_COLON
     */
    public static Date parseDate(String date, String pattern)
    {
        return parseDate(date, pattern, Locale.getDefault());
    }

    /**
     * 将 {@code date} 转换为日期对象
     * 
     * @param date 日期字符串
     * @param pattern 格式化的模板
     * @param locale 语言环境
     * @return 返回日期对象,若失败则返回 {@code null}
     */
    public static Date parseDate(String date, String pattern, Locale locale)
    {
        try
        {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, locale);
            return sdf.parse(date);
        }
        catch (Exception e)
        {
            Log.e(TAG, "日期转换错误[" + date + "," + pattern + "]", e);
        }

        return null;
    }
}
