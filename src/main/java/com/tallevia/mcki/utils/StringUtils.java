/*
 * Static string helpers with no shared state. They cover null and blank tests that also treat the
 * literal text "null" as missing, joins with commas or ampersands, {n} template filling and regex
 * extraction of digits, letters, CJK text and IPv4-looking addresses. There are also relative-time
 * labels and extraction of a fragment from a byte response.
 */
package com.tallevia.mcki.utils;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

	public static String convertNullToBlank(String s) {
		if (s == null) {
			return "";
		}
		return s;
	}

	/**
	 * Joins with commas, e.g. ["a","b"] gives "a,b"; an empty list gives "" and a null element
	 * appears as "null".
	 */
	public static String covertToString(List<String> ls) {
		final StringBuilder sb = new StringBuilder();
		for (final String str : ls) {
			sb.append("," + str);
		}
		if (sb.length() > 0)
			sb.deleteCharAt(0);
		return sb.toString();
	}

	/**
	 * Same join for a set, in the set's iteration order.
	 */
	public static String covertToString(Set<String> str) {
		final StringBuilder sb = new StringBuilder();
		for (final String s : str) {
			sb.append("," + s);
		}
		if (sb.length() > 0)
			sb.deleteCharAt(0);
		return sb.toString();
	}

	public static String format(final String template, final Object... values) {
		// A null, blank or "null" template gives "".
		if (StringUtils.isNullOrBlank(template))
			return "";
		if (values.length == 0)
			return template;
		final String regEx = "\\{(\\d+)\\}";
		final Pattern pt = Pattern.compile(regEx);
		final Matcher m = pt.matcher(template);
		final StringBuffer returnString = new StringBuffer();
		// A placeholder whose index is past the last value is not replaced and stays in the text,
		// e.g. format("{0}-{2}", "a", "b") gives "a-{2}"; quoteReplacement keeps '$' and '\' in
		// values literal, and a null value throws NullPointerException.
		while (m.find()) {
			final int index = Integer.parseInt(m.group(1));
			if (index < values.length)
				m.appendReplacement(returnString, Matcher.quoteReplacement(values[index].toString()));
		}
		m.appendTail(returnString);
		return returnString.toString();
	}

	public static String formatstr(String str) {
		if (isNullOrBlank(str))
			return "";
		else
			return str;
	}

	public static String getAllNumber(final String str) {
		// Keeps only ASCII digits: "AB12-3" gives "123".
		return str.replaceAll("[^0-9]", "");
	}

	/**
	 * 获取集装器中的固定部分,过滤字母
	 */
	public static String getContainerNo(final String containerno) {
		// Every part of the pattern is optional, so find always matches at index 0 and the result
		// comes from the start of the string: "AKE12345CA" gives "12345", while "-12" gives ""
		// because the match there is empty.
		final String regEx = "[\u4e00-\u9fa5a-zA-Z]*(\\d*)[a-zA-Z]*";
		final Pattern pt = Pattern.compile(regEx);
		final Matcher m = pt.matcher(containerno);
		if (m.find())
			return m.group(1).toString();
		return "";
	}

	/**
	 * 获取集装器中的尾字
	 */
	public static String getContainerTail(final String containerno) {
		// Same pattern with the trailing letters captured: "AKE12345CA" gives "CA".
		final String regEx = "[\u4e00-\u9fa5a-zA-Z]*\\d*([a-zA-Z]*)";
		final Pattern pt = Pattern.compile(regEx);
		final Matcher m = pt.matcher(containerno);
		if (m.find())
			return m.group(1).toString();
		return "";
	}

	/**
	 * 获取集装器类型
	 */
	public static String getContainerType(final String containerno) {
		// Captures the leading CJK or Latin letters: "AKE12345CA" gives "AKE".
		final String regEx = "([\u4e00-\u9fa5a-zA-Z]*)\\d*[a-zA-Z]*";
		final Pattern pt = Pattern.compile(regEx);
		final Matcher m = pt.matcher(containerno);
		if (m.find())
			return m.group(1).toString();
		return "";
	}

	/**
	 * Checks if is blank.
	 * 
	 * @param strs
	 *            the strs
	 * @return true, if is blank
	 */
	public static boolean isBlank(final String... strs) {
		// True as soon as any argument is blank, not only when all of them are.
		for (final String str : strs)
			if (StringUtils.isBlank(str))
				return true;
		return false;
	}

	/**
	 * Checks if is blank.
	 * 
	 * @param str
	 *            the str
	 * @return true, if is blank
	 */
	public static boolean isBlank(final String str) {
		int strLen;
		// Null, empty or all-whitespace text (per Character.isWhitespace) counts as blank.
		if (str != null && (strLen = str.length()) != 0)
			for (int i = 0; i < strLen; i++)
				if (!Character.isWhitespace(str.charAt(i)))
					return false;
		return true;
	}

	/**
	 * 是否包含中文字符
	 */
	public static boolean isContainChinese(final String str) {
		// Matches any character from U+4E00 to U+9FA5.
		final String regEx = "[\u4e00-\u9fa5]";
		final Pattern pt = Pattern.compile(regEx);
		final Matcher m = pt.matcher(str);
		if (m.find())
			return true;
		else
			return false;
	}

	/**
	 * Checks if is empty.
	 * 
	 * @param value
	 *            the value
	 * @return true, if is empty
	 */
	public static boolean isEmpty(final String value) {
		return (value == null) || (value.length() == 0);
	}

	/**
	 * Check if not blank.
	 * 
	 * @param value
	 *            the value
	 * @return true, if is not blank
	 */
	public static boolean isNotBlank(final String value) {
		return !StringUtils.isBlank(value);
	}

	/**
	 * Check if not empty.
	 * 
	 * @param value
	 *            the value
	 * @return true, if is not empty
	 */
	public static boolean isNotEmpty(final String value) {
		return !StringUtils.isEmpty(value);
	}

	/**
	 * Checks if is null.
	 * 
	 * @param value
	 *            the value
	 * @return true, if is null
	 */
	public static boolean isNull(final String value) {
		// The text "null" in any case, e.g. "NULL", also counts as null.
		return (value == null) || "null".equals(value.toLowerCase());
	}

	/**
	 * Checks if is null or blank.
	 * 
	 * @param value
	 *            the value
	 * @return true, if is null or blank
	 */
	public static boolean isNullOrBlank(final String value) {
		return StringUtils.isNull(value) || StringUtils.isBlank(value);
	}

	public static boolean isNumber(final String s) {
		// Tests only the first character; an empty string throws StringIndexOutOfBoundsException.
		return Character.isDigit(s.charAt(0));
	}

	public static String mapToString(final Map<String, String> params) {
		final StringBuilder sb = new StringBuilder();
		for (final String key : params.keySet()) {
			// Pairs are joined with '&' in keySet order without encoding, e.g. "a=1&b=2".
			sb.append("&" + key + "=" + params.get(key));
		}
		if (sb.length() > 0)
			sb.deleteCharAt(0);
		return sb.toString();
	}

	/**
	 * 得到ip地址
	 */
	public static String matcherIp(final String str) {
		final String regEx = "\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}";
		final Pattern pt = Pattern.compile(regEx);
		final Matcher m = pt.matcher(str);
		if (m.find())
			return m.group();
		return null;
	}

	/**
	 * 将时间距离当前时间多久,转换成分钟、小时、天、周、月、年
	 */
	public static String onGetTimeAgo(final long milis) {
		// Whole minutes elapsed, rounded down; a time in the future gives zero or less and so the
		// "just now" label.
		final long min = (System.currentTimeMillis() - milis) / (1000 * 60);
		String re = "刚刚";

		if (min <= 0)
			re = "刚刚";
		// Bands in minutes: 1-59 minutes, 60-1439 hours, 1440-10079 days, 10080-43199 weeks,
		// 43200-525599 thirty-day months, 525600 and up years; e.g. 20000 minutes gives 20000 /
		// 10080 = 1 week.
		if (min > 0 && min < 60)
			re = "" + min + "分钟前";

		if (min < 60 * 24 && min >= 60)
			re = "" + min / 60 + "小时前";

		if (min >= 60 * 24 && min < 10080)
			re = "" + min / (60 * 24) + "天前";

		if (min >= 10080 && min < 43200)
			re = "" + min / (60 * 24 * 7) + "周前";

		if (min >= 43200 && min < 60 * 24 * 365)
			re = "" + min / (60 * 24 * 30) + "个月前";

		if (min >= 60 * 24 * 365)
			re = "" + min / (60 * 24 * 365) + "年前";
		return re;
	}

	/**
	 * 去掉特殊字符和数字,只保留中文
	 */
	public static String replace(final String src) {
		// Strips everything but digits and CJK, then the digits: "A1中b文" gives "中文".
		final String str = src.replaceAll("[^0-9\\u4e00-\\u9fa5]", "");
		return str.replaceAll("[0-9]", "");
	}

	/**
	 * 去除头部的'0'
	 */
	public static String replaceBegin0(final String answer) {
		// "00120" gives "120" and "000" gives "".
		return answer.replaceAll("^(0+)", "");
	}

	/**
	 * 去除数字
	 */
	public static String replaceNoNumber(final String str) {
		return str.replaceAll("[0-9]", "");
	}

	public static Long toLong(final Object value) {
		Long result = null;

		try {
			// Any failure, including a null value or non-numeric text, returns null instead of
			// throwing.
			result = Long.parseLong(value.toString());
		} catch (final Exception ex) {
			result = null;
		}

		return result;
	}

	public static String transResult(final byte[] b) {

		// Decodes with the platform default charset, then takes the second line from just after
		// its first '>' through its last '}': "x>{a}" gives "{a}". Fewer than two lines throws, as
		// does a line with a '>' but no '}' after it.
		String str = new String(b);
		final int start = str.split("\n")[1].indexOf('>');
		final int end = str.split("\n")[1].lastIndexOf('}');
		str = str.split("\n")[1].substring(start + 1, end + 1);

		return str;
	}
}
