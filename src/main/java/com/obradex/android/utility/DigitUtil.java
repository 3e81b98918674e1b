package com.obradex.android.utility;

import android.util.Base64;

/**
 * 数字转换工具类
 * 
 */
public class DigitUtil
{
    private static final String TAG = "DigitUtil";

    public final static char[] hexArray = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    /**
     * Base64解码
     * 
     * @param base64 Base64编码的字符串
     * @return 返回解码后的字节数组
     */
    public static byte[] base64ToByte(String base64)
    {
        return Base64.decode(base64, Base64.NO_WRAP);
    }

    /**
     * 以大端模式字节序列转为整型值
     * 
     * @param bytes 字节数组，数组长度在 4 个字节以上
     * @param offset 偏移量
     * @return 返回转换后的整型值
     */
    public static int byte2Int(byte[] bytes, int offset)
    {
        return ((bytes[offset++] & 0xFF) << 24) | ((bytes[offset++] & 0xFF) << 16) | ((bytes[offset++] & 0xFF) << 8) | (bytes[offset] & 0xFF);
    }

    /**
     * 字节转Base64编码的字符串
     * 
     * @param data 非 {@code null} 的字节数组
     * @return 返回Base64编码的字符串
     */
    public static String byteToBase64(byte[] data)
    {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * 字节数组转换为16进制字符串
     * 
     * @param bytes 字节数组
     * @return 返回16进制字符串
     */
    public static String bytes2hex(byte[] bytes)
    {
        char[] hexChars = new char[bytes.length * 2];
        int v;
        for (int j = 0; j < bytes.length; j++)
        {
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }

        return new String(hexChars);
    }

    /**
     * 字节转换long
     * 
     * @param bytes 字节数组
     * @param offset 要处理的数据的开始下标
     * @return 返回生成的long。
     */
    public static long bytes2long(byte[] bytes, int offset)
    {
        long b = 0;
        for (int i = 7; i > -1; i--)
        {
            b |= (bytes[offset++] & 0xFFL) << 8 * i;
        }
        return b;
    }

    /**
     * 将字节转换为short类型
     * 
     * @param bytes 字节数组
     * @param offset 偏移量
     * @return 返回转换后的short类型值
     */
    public static short bytes2short(byte[] bytes, int offset)
    {
        return (short) ((bytes[offset++] & 0xFF) << 8 | (bytes[offset] & 0xFF));
    }

    /**
     * 将16进制字符串表示转换为字节序列
     * 
     * @param hex 16进制字符串
     * @return 返回字节序列
     */
    public static byte[] hex2bytes(String hex)
    {
        hex = hex.toLowerCase();
        byte[] bytes = new byte[hex.length() / 2];

        for (int i = 0, j = 0; i < bytes.length; i++, j += 2)
        {
            // 取出高位
            byte high = (byte) (Character.digit(hex.charAt(j), 16) & 0xFF);
            // 取出低位
            byte low = (byte) (Character.digit(hex.charAt(j + 1), 16) & 0xFF);
            bytes[i] = (byte) (high << 4 | low);
        }

        return bytes;
    }
}
