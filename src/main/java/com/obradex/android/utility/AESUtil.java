/*
 * Encrypts and decrypts byte arrays with AES in CBC mode using PKCS7 padding. Both directions
 * build their key the same way, passing the caller's key bytes and a length of 32 to
 * InsecureSHA1PRNGKeyDerivator, and both take their IV from genIv. Decryption therefore reverses
 * encryption only when it is given the same key bytes. encrypt and decrypt log any exception and
 * return null.
 */
package com.obradex.android.utility;

import android.util.Log;

import com.obradex.android.utility.security.InsecureSHA1PRNGKeyDerivator;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密
 * 
 */
public class AESUtil
{
    private static final String TAG = "AESUtils";

    private static final String CIPHER_ALGORITHM = "AES/CBC/PKCS7PADDING";

    private static final String KEY_ALGORITHM = "AES";
    /**
     * Passed unchanged as the length argument of deriveInsecureKey.
     */
    private static final int KEY_SIZE = 32;

    private static final String RANDOM_ALGORITHM = "SHA1PRNG";

    /**
     * Matches the 16-byte AES block size, which the CBC IV must equal.
     */
    private static final int IV_SIZE = 16;

    /**
     * 解密
     * 
     * @param key 密钥
     * @param data 需要解密的内容
     * @return 解密后的数据
     */
    public static byte[] decrypt(byte[] key, byte[] data)
    {
        try
        {
            Cipher c = Cipher.getInstance(CIPHER_ALGORITHM);
            // Key and IV are rebuilt from the same inputs that encrypt uses; a wrong key usually
            // fails in doFinal's padding check and ends as null.
            c.init(Cipher.DECRYPT_MODE, genKey(key), genIv());
            return c.doFinal(data);
        }
        catch (Exception e)
        {
            Log.w(TAG, "decrypt", e);
        }

        return null;
    }

    /**
     * 加密
     * 
     * @param key 密钥
     * @param data 需要加密的内容
     * @return 加密之后的数据
     */
    public static byte[] encrypt(byte[] key, byte[] data)
    {
        try
        {
            Cipher c = Cipher.getInstance(CIPHER_ALGORITHM);
            c.init(Cipher.ENCRYPT_MODE, genKey(key), genIv());
            // Output is the input rounded up to the next multiple of 16, with a whole extra block
            // when the input is already a multiple: 5 bytes give 16, and 16 bytes give 32.
            return c.doFinal(data);
        }
        catch (Exception e)
        {
            Log.w(TAG, "encrypt", e);
        }

        return null;
    }

    /**
     * 生成IV
     * 
     * @return IV对象
     */
    private static IvParameterSpec genIv()
    {
        // A new array with no bytes set is created on each call, so every call yields identical IV
        // content, which is what lets decrypt pair with encrypt.
        return new IvParameterSpec(new byte[IV_SIZE]);
    }

    /**
     * 生成密钥
     * 
     * @param key 密钥
     * @return 密钥对象
     */
    private static SecretKeySpec genKey(byte[] key)
    {
        return new SecretKeySpec(InsecureSHA1PRNGKeyDerivator.deriveInsecureKey(key, KEY_SIZE), KEY_ALGORITHM);
    }

    /**
     * 生成密钥
     *
     * @param seed 随机数种子
     * @return 返回密钥对象
     * @throws NoSuchAlgorithmException 当 KEY_ALGORITHM 未知时，
     *             抛出 {@code NoSuchAlgorithmException}
     */
    @Deprecated
    private static SecretKeySpec genKey2(byte[] seed) throws NoSuchAlgorithmException
    {
        // Unlike genKey, this takes a 128-bit key from KeyGenerator, which is driven by a
        // SecureRandom built from the seed.
        KeyGenerator kgen = KeyGenerator.getInstance(KEY_ALGORITHM);
        kgen.init(128, new SecureRandom(seed));
        SecretKey key = kgen.generateKey();
        return new SecretKeySpec(key.getEncoded(), KEY_ALGORITHM);
    }
}
