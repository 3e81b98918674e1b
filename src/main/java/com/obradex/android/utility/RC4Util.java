/*
 * Implements the RC4 stream cipher. initKey builds a 256-byte permutation from the key, and crypt
 * runs the keystream over the input and XORs it in, so the same call with the same key both
 * encrypts and decrypts.
 */
package com.obradex.android.utility;

/**
 * RC4 双向加密工具类
 */
public class RC4Util {
    private static final String TAG = "RC4Util";

    /**
     * RC4 解密/加密实现
     *
     * @param key 密钥
     * @param in  数据
     * @return 输出数据
     */
    public static byte[] crypt(String key, byte[] in) {
        int i = 0;
        int j = 0;
        byte[] state = initKey(key);
        byte[] out = new byte[in.length];
        for (int n = 0; n < in.length; n++) {
            // For each byte, i advances, j mixes in state[i], the two entries swap, and the
            // keystream byte sits at their sum mod 256; masking with 0xFF keeps signed bytes in
            // 0..255.
            i = (i + 1) & 0xFF;
            j = ((state[i] & 0xFF) + j) & 0xFF;
            byte temp = state[i];
            state[i] = state[j];
            state[j] = temp;
            int t = ((state[i] & 0xFF) + (state[j] & 0xFF)) & 0xFF;
            out[n] = (byte) (state[t] ^ in[n]);
        }
        return out;
    }

    /**
     * RC4 密钥初始化
     *
     * @param key 密钥
     * @return 返回初始化的密钥，密钥为空时返回 null
     */
    private static byte[] initKey(String key) {
        // The key is encoded with the platform default charset.
        byte[] b_key = key.getBytes();
        byte state[] = new byte[256];
        for (int i = 0; i < 256; i++) {
            state[i] = (byte) i;
        }
        int index1 = 0, index2 = 0;
        if (b_key.length == 0)
            return null;
        for (int i = 0; i < 256; i++) {
            index2 = ((b_key[index1] & 0xFF) + (state[i] & 0xFF) + index2)
                    & 0xFF;
            byte temop = state[i];
            state[i] = state[index2];
            state[index2] = temop;
            index1++;
            index1 %= b_key.length;
        }
        return state;
    }
}
