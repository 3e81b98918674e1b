package com.obradex.android.utility;

/**
 * 字符串工具类
 */
public class StringUtil {
    private static final String EMPTY = "";
    private static final String TAG = "StringUtil";


    /**
     * 字符串包含判断
     *
     * @param source    源字符串
     * @param pattern 子字符串
     * @return true-包含、false-不包含
     */
    public static boolean contains(CharSequence source, CharSequence pattern) {
        if (isEmpty(source) || isEmpty(pattern)) {
            return false;
        }
        return source.toString().contains(pattern.toString());
    }

    /**
     * 字符串包含判断（忽略大小写）
     *
     * @param source        源字符串
     * @param pattern     子字符串
     * @return true-包含、false-不包含
     */
    public static boolean containsIgnoreCase(CharSequence source,
                                             CharSequence pattern) {
        if (isEmpty(source) || isEmpty(pattern)) {
            return false;
        }
        source = toLowerCase(source);
        pattern = toLowerCase(pattern);
        return contains(source, pattern);
    }

    /**
     * 判断字符串是否以某字符串结束
     *
     * @param source        源字符串
     * @param pattern     子字符串
     * @return true-是、false-否
     */
    public static boolean endWith(CharSequence source, CharSequence pattern) {
        if (isEmpty(source) || isEmpty(pattern)) {
            return false;
        }
        return source.toString().endsWith(pattern.toString());
    }

    /**
     * 获得某字符串在另一字符串出现的位置
     *
     * @param source    源字符串
     * @param pattern 子字符串
     * @return 未找到返回-1
     */
    public static int indexOf(CharSequence source, CharSequence pattern) {
        if (isEmpty(source) || isEmpty(pattern)) {
            return -1;
        }
        return source.toString().indexOf(pattern.toString());
    }

    /**
     * 判断给定字符串是否为空
     *
     * @param source 源字符串
     * @return true-空值、false-非空值
     */
    public static boolean isEmpty(CharSequence source) {
        if (isNull(source) || source.length() == 0) {
            return true;
        }
        return false;
    }

    /**
     * 判断给定字符串是否相同
     *
     * @param cs1   字符串一
     * @param cs2 字符串二
     * @return true-相同、false-不同
     */
    public static boolean isEqual(CharSequence cs1, CharSequence cs2) {
        if (isNull(cs1) || isNull(cs2)) {
            return false;
        }
        return cs1.toString().equals(cs2.toString());
    }

    public static boolean isEqualIgnoreCase(String cs1, String cs2) {
        if (isNull(cs1) || isNull(cs2)) {
            return false;
        }
        return cs1.equalsIgnoreCase(cs2);
    }

    /**
     * 判断给定字符串是否非空
     *
     * @param source 源字符串
     * @return true-非空值、false-空值
     */
    public static boolean isNotEmpty(CharSequence source) {
        return !isEmpty(source);
    }

    /**
     * 判断给定字符串是否不同
     *
     * @param cs1   字符串一
     * @param cs2 字符串二
     * @return true-不同、false-相同
     */
    public static boolean isNotEqual(CharSequence cs1, CharSequence cs2) {
        return !isEqual(cs1, cs2);
    }

    /**
     * 判断给定字符串是否不为 null
     *
     * @param source 源字符串
     * @return true-非 null、false-null
     */
    public static boolean isNotNull(CharSequence source) {
        return !isNull(source);
    }

    /**
     * 判断给定字符串是否为 null
     *
     * @param source 源字符串
     * @return true-null、false-非 null
     */
    public static boolean isNull(CharSequence source) {
        if (source == null) {
            return true;
        }
        return false;
    }

    /**
     * 判断给定字符串是否是数字组成的
     *
     * @param source 源字符串
     * @return true-是、false-否
     */
    public static boolean isNumberic(CharSequence source) {
        if (isEmpty(source)) {
            return false;
        }
        int length = source.length();
        for (int i = 0; i < length; i++) {
            char c = source.charAt(i);
            if (!Character.isDigit(c)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 正则表达式匹配判断（整体）
     *
     * @param source 源字符串
     * @param regex  正则表达式
     * @return true-是、false-否
     */
    public static boolean match(String source, String regex) {
        if (isNotNull(source)) {
            return source.matches(regex);
        } else {
            return false;
        }
    }

    /**
     * 空值替换（用“”替换空值）
     *
     * @param source 被替换的字符串
     * @return 替换后的字符串
     */
    public static String nvl(CharSequence source) {
        return nvl(source, EMPTY);
    }

    /**
     * 空值替换
     *
     * @param source 被替换的字符串
     * @param pattern 替换的字符串
     * @return 替换后的字符串
     */
    public static String nvl(CharSequence source, String pattern) {
        if (source == null) {
            return pattern;
        }
        return source.toString();
    }

    /**
     * 判断字符串是否以某字符串开始
     *
     * @param source        源字符串
     * @param pattern     子字符串
     * @return true-是、false-否
     */
    public static boolean startWith(CharSequence source, CharSequence pattern) {
        if (isEmpty(source) || isEmpty(pattern)) {
            return false;
        }
        return source.toString().startsWith(pattern.toString());
    }

    /**
     * 字符串转小写
     *
     * @param source 源字符串
     * @return 输出字符串
     */
    public static String toLowerCase(CharSequence source) {
        return nvl(source, EMPTY).toLowerCase();
    }

    /**
     * 字符串转大写
     *
     * @param source 源字符串
     * @return 输出字符串
     */
    public static String toUpperCase(CharSequence source) {
        return nvl(source, EMPTY).toUpperCase();
    }

    /**
     * 去除左右两边的缺省字符
     *
     * @param source 源字符串
     * @return 字符串
     */
    public static String trim(CharSequence source) {
        return nvl(source).trim();
    }

    /**
     * 去掉字符串左右两边的中文和英文空格
     *
     * @param source 字符串
     * @return 输出字符串
     */
    public static String trimAll(String source) {
        return trimRight(trimLeft(source));
    }

    /**
     * 去除字符串的左边对齐空格
     *
     * @param source 源字符串
     * @return 输出字符串
     */
    public static String trimLeft(CharSequence source) {
        return nvl(source).replaceAll("^[\u3000 ]+", "");
    }

    /**
     * 去除字符串的右边对齐空格
     *
     * @param source 源字符串
     * @return 输出字符串
     */
    public static String trimRight(CharSequence source) {
        return nvl(source).replaceAll("[\u3000 ]+$", "");
    }

    /**
     * 字符串转型
     *
     * @param source 源字符串
     * @return 输出字符串
     */
    public static String valueOf(Object source) {
        if (source == null) {
            return EMPTY;
        }
        return String.valueOf(source);
    }
}
