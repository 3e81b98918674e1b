/*
 * Adapts string inputs to byte-level ciphers and digests: AES through AESUtil, RC4 through RC4Util
 * and RSA through RSAUtil, plus MD5 and HMAC-SHA256 from the standard JCA classes. Text is encoded
 * as UTF-8 before use, ciphertext travels as Base64 produced and read by DigitUtil, and digests
 * are returned as upper-case hex. Each method checks its inputs for null or empty first, but the
 * value returned then differs: AES and RSA give null, while RC4, MD5 and HMAC give an empty
 * string. Failures are caught and turned into return values, except in md5, which rethrows its
 * checked exceptions as RuntimeException.
 */
package com.obradex.android.utility;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密工具类
 * 
 */
public class CryptoUtil
{
    private static final String TAG = "CryptoUtil";

    private static final String CHARSET_UTF8 = "UTF-8";

    /**
     * AES解密
     * 
     * @param key 解密密钥，{@code null} 或空串 返回 {@code null}
     * @param data 需要解密的数据，{@code null} 或空串 返回 {@code null}
     * @return 返回解密后的数据，若失败返回 {@code null}
     */
    public static String aesDecrypt(CharSequence key, CharSequence data)
    {
        try
        {
            if (StringUtil.isEmpty(key))
            {
                return null;
            }
            if (StringUtil.isEmpty(data))
            {
                return null;
            }

            // The key is the UTF-8 bytes of the text, not Base64, and data must be Base64 as
            // produced by aesEncrypt; malformed Base64 throws in the decoder and is caught below.
            byte[] value = AESUtil.decrypt(key.toString().getBytes(CHARSET_UTF8), DigitUtil.base64ToByte(data.toString()));
            // AESUtil reports its own failures as null rather than throwing.
            if (value == null)
            {
                return null;
            }
            return new String(value, CHARSET_UTF8);
        }
        catch (Exception e)
        {
            Log.w(TAG, "aesDecrypt", e);
        }

        return null;
    }

    /**
     * AES加密
     * 
     * @param key 加密密钥，{@code null} 或空串 返回 {@code null}
     * @param value 需要加密的数据，{@code null} 或空串 返回 {@code null}
     * @return 返回加密后的数据，若失败返回 {@code null}
     */
    public static String aesEncrypt(CharSequence key, CharSequence value)
    {
        try
        {
            if (StringUtil.isEmpty(key))
            {
                return null;
            }
            if (StringUtil.isEmpty(value))
            {
                return null;
            }

            // Example: a 5-character ASCII value becomes 5 bytes, then one 16-byte AES block, then
            // 24 Base64 characters with no line breaks.
            byte[] data = AESUtil.encrypt(key.toString().getBytes(CHARSET_UTF8), value.toString().getBytes(CHARSET_UTF8));
            if (data == null)
            {
                return null;
            }
            return DigitUtil.byteToBase64(data);
        }
        catch (Exception e)
        {
            Log.w(TAG, "aesEncrypt", e);
        }

        return null;
    }

    /**
     * MD5摘要
     * 
     * @param value 需要摘要的数据，{@code null} 或空串 返回空串
     * @return 返回大写16进制表示的摘要
     */
    public static String md5(CharSequence value)
    {
        try
        {
            if (StringUtil.isEmpty(value))
            {
                return "";
            }
            
            // Every input yields a 16-byte digest, so the hex result is always 32 upper-case
            // characters.
            MessageDigest md = MessageDigest.getInstance("MD5"); 
            byte[] digest = md.digest(value.toString().getBytes(CHARSET_UTF8));
            return DigitUtil.bytes2hex(digest).toUpperCase();
        }
        catch (NoSuchAlgorithmException e)
        {
            // Only these two checked exceptions are wrapped; any other runtime exception
            // propagates to the caller.
            throw new RuntimeException(e);
        }
        catch (UnsupportedEncodingException e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * RC4解密
     * 
     * @param key 解密密钥，{@code null} 或空串 返回空串
     * @param data 需要解密的数据，{@code null} 或空串 返回空串
     * @return 返回解密后的数据，若失败返回 {@code null}
     */
    public static String rc4Decrypt(CharSequence key, CharSequence data)
    {
        try
        {
            if (StringUtil.isEmpty(key))
            {
                // Unlike the AES pair, empty input gives an empty string here, while a caught
                // failure still gives null.
                return "";
            }
            if (StringUtil.isEmpty(data))
            {
                return "";
            }

            // RC4Util.crypt serves both directions with the key passed as a String; only the
            // Base64 and UTF-8 steps differ between encrypt and decrypt.
            byte[] value = RC4Util.crypt(key.toString(), DigitUtil.base64ToByte(data.toString()));
            return new String(value, CHARSET_UTF8);
        }
        catch (Exception e)
        {
            Log.w(TAG, "rc4Decrypt", e);
        }

        return null;
    }

    /**
     * RC4加密
     * 
     * @param key 加密密钥，{@code null} 或空串 返回空串
     * @param value 需要加密的数据，{@code null} 或空串 返回空串
     * @return 返回加密后的数据，若失败返回 {@code null}
     */
    public static String rc4Encrypt(CharSequence key, CharSequence value)
    {
        try
        {
            if (StringUtil.isEmpty(key))
            {
                return "";
            }
            if (StringUtil.isEmpty(value))
            {
                return "";
            }

            // Plain text goes in as UTF-8 bytes, and the cipher bytes come out as Base64 without
            // line breaks.
            byte[] data = RC4Util.crypt(key.toString(), value.toString().getBytes(CHARSET_UTF8));
            return DigitUtil.byteToBase64(data);
        }
        catch (Exception e)
        {
            Log.w(TAG, "rc4Encrypt", e);
        }

        return null;
    }

    /**
     * 用私钥解密
     * 
     * @param privateKey 私钥
     * @param data 被私钥加密的数据
     * @return 返回解密后的数据，若失败返回 {@code null}
     */
    public static String rsaDecryptWithPrivateKey(CharSequence privateKey, CharSequence data)
    {
        if (StringUtil.isEmpty(privateKey))
        {
            return null;
        }
        if (StringUtil.isEmpty(data))
        {
            return null;
        }
        
        try
        {
            // The key text is decoded with Android's Base64 using the NO_PADDING flag, while data
            // goes through DigitUtil with NO_WRAP.
            byte[] key = Base64.decode(privateKey.toString(), Base64.NO_PADDING);
            byte[] decrypt = RSAUtil.decryptWithPrivateKey(key, DigitUtil.base64ToByte(data.toString()));
            if (decrypt == null)
            {
                return null;
            }
            
            return new String(decrypt, CHARSET_UTF8);
        }
        catch (Exception e)
        {
            // Exceptions here are dropped without logging, unlike in the AES and RC4 methods.
            return null;
        }
    }
    
    /**
     * 用公钥解密
     * 
     * @param publicKey 公钥
     * @param data 被公钥加密的数据
     * @return 返回解密后的数据，若失败返回 {@code null}
     */
    public static String rsaDecryptWithPublicKey(CharSequence publicKey, CharSequence data)
    {
        if (StringUtil.isEmpty(publicKey))
        {
            return null;
        }
        if (StringUtil.isEmpty(data))
        {
            return null;
        }
        
        try
        {
            byte[] key = Base64.decode(publicKey.toString(), Base64.NO_PADDING);
            byte[] decrypt = RSAUtil.decryptWithPublicKey(key, DigitUtil.base64ToByte(data.toString()));
            if (decrypt == null)
            {
                return null;
            }
            
            return new String(decrypt, CHARSET_UTF8);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * 用私钥加密
     * 
     * @param privateKey 私钥
     * @param data 需要加密的数据
     * @return 返回加密后的数据，若失败返回 {@code null}
     */
    public static String rsaEncryptWithPrivateKey(CharSequence privateKey, CharSequence data)
    {
        if (StringUtil.isEmpty(privateKey))
        {
            return null;
        }
        if (StringUtil.isEmpty(data))
        {
            return null;
        }
        
        try
        {
            byte[] key = Base64.decode(privateKey.toString(), Base64.NO_PADDING);
            // Text is UTF-8 encoded before RSA, and a null from RSAUtil is passed on as null.
            byte[] encrypt = RSAUtil.encryptWithPrivateKey(key, data.toString().getBytes(CHARSET_UTF8));
            if (encrypt == null)
            {
                return null;
            }
            
            return DigitUtil.byteToBase64(encrypt);
        }
        catch (Exception e)
        {
            return null;
        }
    }
    
    /**
     * 用公钥加密
     * 
     * @param publicKey 公钥
     * @param data 需要加密的数据
     * @return 返回加密后的数据，若失败返回 {@code null}
     */
    public static String rsaEncryptWithPublicKey(CharSequence publicKey, CharSequence data)
    {
        if (StringUtil.isEmpty(publicKey))
        {
            return null;
        }
        if (StringUtil.isEmpty(data))
        {
            return null;
        }
        
        try
        {
            byte[] key = Base64.decode(publicKey.toString(), Base64.NO_PADDING);
            // The same flow as the private-key variant, differing only in the RSAUtil call.
            byte[] encrypt = RSAUtil.encryptWithPublicKey(key, data.toString().getBytes(CHARSET_UTF8));
            if (encrypt == null)
            {
                return null;
            }
            
            return DigitUtil.byteToBase64(encrypt);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * 采用sha256 hmac签名，生成签名摘要。
     * 
     * @param encryptKey 密钥
     * @param plainText 要加密的内容
     * @return 返回加密后的数据
     */
    public static String sha256HMAC(CharSequence encryptKey, CharSequence plainText)
    {
        try
        {
            if (StringUtil.isEmpty(encryptKey))
            {
                return "";
            }
            if (StringUtil.isEmpty(plainText))
            {
                return "";
            }

            final String algorithm = "HmacSHA256";
            Mac sha256_HMAC = Mac.getInstance(algorithm);
            // The UTF-8 bytes of encryptKey are used directly as the HMAC key.
            SecretKeySpec secret_key = new SecretKeySpec(encryptKey.toString().getBytes(CHARSET_UTF8), algorithm);
            sha256_HMAC.init(secret_key);

            byte[] digest = sha256_HMAC.doFinal(plainText.toString().getBytes(CHARSET_UTF8));
            StringBuilder hash = new StringBuilder();
            for (byte item : digest)
            {
                // OR-ing with 0x100 forces three hex digits and the substring keeps the last two,
                // so byte 0x0A becomes 10a and then 0a, and byte -1 becomes 1ff and then ff.
                hash.append(Integer.toHexString((item & 0xFF) | 0x100).substring(1, 3));
            }

            // The 32-byte digest gives 64 characters, upper-cased to match md5.
            return hash.toString().toUpperCase();
        }
        catch (Exception e)
        {
            // A failure returns the same empty string as empty input, so the two cases cannot be
            // told apart.
            return "";
        }
    }
}
