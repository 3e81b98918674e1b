package com.norsavan.util;

/**
 * Text encoding helpers.
 */
public class CodeUtil {

    /** Writes every non-ASCII character of the text as a \\uXXXX escape; null gives "". */
    public static String utf8ToUnicode(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 128) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }
}
