/*
 * Encrypts and decrypts byte arrays with RSA in PKCS#1 v1.5 mode, using an X.509 public key or a
 * PKCS#8 private key given as encoded bytes. Input longer than one block is cut into pieces of at
 * most MAX_ENCRYPT_SIZE bytes, each piece is encrypted on its own, and the results are joined with
 * the DEFAULT_SPLIT bytes between them. Decryption scans for that separator, decrypts each piece
 * and concatenates the plain text. The public methods only choose the key kind; failures inside
 * are logged and reported as a null result.
 */
package com.obradex.android.utility;

import android.util.Log;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;

/**
 * Android RSA 加密工具类
 */
public class RSAUtil {
    private static final String TAG = "RSAUtils";
    /**
     * 加密算法RSA
     */
    private static final String KEY_ALGORITHM = "RSA";
    /**
     * 加密模式
     */
    private static final String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";
    /**
     * 密钥长度
     */
    private static final int KEY_LENGTH = 1024;
    /**
     * 最大加密大小
     */
    private static final int MAX_ENCRYPT_SIZE = KEY_LENGTH / 8 - 11;
    /**
     * 默认分割字符串
     */
    private static final byte[] DEFAULT_SPLIT = "#PART#".getBytes();

    /**
     * 私钥解密数据
     *
     * @param privatekey 私钥字节数组
     * @param encrypthex 密文
     * @return 原文字节数组
     */
    public static byte[] decryptWithPrivateKey(byte[] privatekey,
                                               byte[] encrypthex) {
        // Takes the output of encryptWithPublicKey; returns null if any piece fails to decrypt.
        return decrypt(privatekey, encrypthex, false);
    }

    /**
     * 公钥解密数据
     *
     * @param publickey  公钥字节数组
     * @param encrypthex 密文
     * @return 原文字节数组
     */
    public static byte[] decryptWithPublicKey(byte[] publickey,
                                              byte[] encrypthex) {
        // Takes the output of encryptWithPrivateKey.
        return decrypt(publickey, encrypthex, true);
    }

    /**
     * 公钥/私钥解密数据
     *
     * @param key       私钥/公钥字节数组
     * @param crypted   密文
     * @param isPublic  true-公钥、false-私钥
     * @return 原文字节数组
     */
    private static byte[] decrypt(byte[] key, byte[] crypted, boolean isPublic) {
        int inputLen = crypted.length;
        if (DEFAULT_SPLIT.length <= 0) {
            return decryptBlock(key, crypted, isPublic);
        }
        List<Byte> allBytes = new ArrayList<Byte>(1024);
        int bufIndex = 0;
        int subDataLoc = 0;
        // subDataLoc marks the start of the current piece; when a piece ends, i is set to
        // subDataLoc - 1 so the loop's increment resumes right after the separator.
        for (int i = 0; i < inputLen; i++) {
            byte b = crypted[i];
            boolean finded = false;
            // The last byte closes the final piece, from subDataLoc to the end, and is tested
            // before separator matching; moving i past inputLen then ends the loop. Example: a
            // 128-byte block, the separator, then another 128-byte block: the match at index 128
            // cuts bytes 0..127, subDataLoc becomes 134, and at i = 261 bytes 134..261 form the
            // second piece.
            if (i == inputLen - 1) {
                byte[] subData = new byte[inputLen - subDataLoc];
                System.arraycopy(crypted, subDataLoc, subData, 0, subData.length);
                byte[] decryptedBlock = decryptBlock(key, subData, isPublic);
                if (decryptedBlock == null) {
                    return null;
                }
                for (byte b1 : decryptedBlock) {
                    allBytes.add(b1);
                }
                subDataLoc = i + DEFAULT_SPLIT.length;
                i = subDataLoc - 1;
            } else if (b == DEFAULT_SPLIT[0]) {
                if (DEFAULT_SPLIT.length > 1) {
                    // A match needs the whole separator plus at least one byte after it within the
                    // input.
                    if (((i + DEFAULT_SPLIT.length) < inputLen)) {
                        finded = true;
                        for (int j = 1; j < DEFAULT_SPLIT.length; j++) {
                            if (DEFAULT_SPLIT[j] != crypted[i + j]) {
                                finded = false;
                                break;
                            } else if (j == DEFAULT_SPLIT.length - 1) {
                                finded = true;
                            }
                        }
                    }
                } else {
                    finded = true;
                }
            }
            if (finded) {
                // The piece runs from subDataLoc up to, but not including, the separator's first
                // byte.
                byte[] subData = new byte[i - subDataLoc];
                System.arraycopy(crypted, subDataLoc, subData, 0, subData.length);
                byte[] decryptedBlock = decryptBlock(key, subData, isPublic);
                if (decryptedBlock == null) {
                    return null;
                }
                for (byte b1 : decryptedBlock) {
                    allBytes.add(b1);
                }
                subDataLoc = i + DEFAULT_SPLIT.length;
                i = subDataLoc - 1;
            }
        }
        // Empty input never enters the loop and yields an empty array.
        byte[] decryptedAllBytes = new byte[allBytes.size()];
        for (Byte b : allBytes) {
            decryptedAllBytes[bufIndex] = b;
            ++bufIndex;
        }

        return decryptedAllBytes;
    }

    /**
     * 公钥/私钥解密一个分片数据
     *
     * @param key      公钥/私钥字节数组
     * @param crypted  密文分片数据
     * @param isPublic true-公钥、false-私钥
     * @return 原文分片数据
     */
    private static byte[] decryptBlock(byte[] key, byte[] crypted,
                                       boolean isPublic) {
        if (isPublic) {
            return decryptBlockWithPublicKey(key, crypted);
        }
        return decryptBlockWithPrivateKey(key, crypted);
    }

    /**
     * 私钥解密一个分片数据
     * @param key     私钥字节数组
     * @param crypted 密文分片数据
     * @return 原文分片数据，失败时返回 null
     */
    private static byte[] decryptBlockWithPrivateKey(byte[] key, byte[] crypted) {
        // Key parsing, cipher setup and decryption share one handler, so a parse or padding
        // failure returns null, and decrypt then returns null for the whole input.
        try {
            PrivateKey privateKey = getPrivateKeyFromBytes(key);
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            return cipher.doFinal(crypted);
        } catch (Exception e) {
            Log.w(TAG, "decrypt", e);
        }
        return null;
    }

    /**
     * 公钥解密一个分片数据
     * @param key     公钥字节数组
     * @param crypted 密文分片数据
     * @return 原文分片数据，失败时返回 null
     */
    private static byte[] decryptBlockWithPublicKey(byte[] key, byte[] crypted) {
        // Same steps as the private-key path, with an X.509 public key.
        try {
            PublicKey publicKey = getPublicKeyFromBytes(key);
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            return cipher.doFinal(crypted);
        } catch (Exception e) {
            Log.w(TAG, "decrypt", e);
        }
        return null;
    }

    /**
     * 公钥/私钥加密数据
     *
     * @param key       公钥/私钥字节数组
     * @param data      明文
     * @param isPublic  true-公钥、false-私钥
     * @return 密文
     */
    private static byte[] encrypt(byte[] key, byte[] data, boolean isPublic) {
        if (data == null) {
            return null;
        }
        int inputLen = data.length;
        // Up to 117 bytes (KEY_LENGTH / 8 - 11, the room PKCS#1 v1.5 padding leaves in a 1024-bit
        // block) are encrypted as one block with no separator; empty input also takes this path.
        if (inputLen <= MAX_ENCRYPT_SIZE) {
            return encryptBlock(key, data, isPublic);
        }
        List<Byte> allBytes = new ArrayList<Byte>(2048);
        int bufIndex = 0;
        int subDataLoc = 0;
        byte[] buf = new byte[MAX_ENCRYPT_SIZE];
        // Bytes are copied into buf until it is full or the input ends. Here subDataLoc counts
        // pieces, and the separator goes before every piece but the first. Example: 300 bytes give
        // pieces of 117, 117 and 66 bytes, written as block, separator, block, separator, block.
        for (int i = 0; i < inputLen; i++) {
            buf[bufIndex] = data[i];
            if (++bufIndex == MAX_ENCRYPT_SIZE || i == inputLen - 1) {
                subDataLoc++;
                if (subDataLoc != 1) {
                    for (byte b : DEFAULT_SPLIT) {
                        allBytes.add(b);
                    }
                }
                byte[] encryptedBlock = encryptBlock(key, buf, isPublic);
                // One failed piece makes the whole result null.
                if (encryptedBlock == null) {
                    return null;
                }
                for (byte b : encryptedBlock) {
                    allBytes.add(b);
                }
                bufIndex = 0;
                if (i == inputLen - 1) {
                    buf = null;
                } else {
                    // The next buffer is sized to the bytes left, so the last piece is not padded
                    // out with the zeros of a full-size buffer.
                    buf = new byte[Math.min(MAX_ENCRYPT_SIZE, inputLen - i - 1)];
                }
            }
        }
        byte[] encrypthexAllBytes = new byte[allBytes.size()];
        int index = 0;
        for (Byte b : allBytes) {
            encrypthexAllBytes[index] = b;
            index++;
        }
        return encrypthexAllBytes;
    }

    /**
     * 公钥/私钥加密一个分片数据
     *
     * @param key       公钥/私钥字节数组
     * @param data      明文分片数据
     * @param isPublic  true-公钥、false-私钥
     * @return 密文
     */
    private static byte[] encryptBlock(byte[] key, byte[] data, boolean isPublic) {
        if (isPublic) {
            return encryptBlockWithPublicKey(key, data);
        }
        return encryptBlockWithPrivateKey(key, data);
    }

    /**
     * 私钥加密分片数据
     * @param key  私钥字节数组
     * @param data 明文分片数据
     * @return 密文，失败时返回 null
     */
    private static byte[] encryptBlockWithPrivateKey(byte[] key, byte[] data) {
        try {
            PrivateKey privateKey = getPrivateKeyFromBytes(key);
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, privateKey);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Log.w(TAG, "encrypt", e);
        }
        return null;
    }

    /**
     * 公钥加密分片数据
     * @param key  公钥字节数组
     * @param data 明文分片数据
     * @return 密文，失败时返回 null
     */
    private static byte[] encryptBlockWithPublicKey(byte[] key, byte[] data) {
        try {
            PublicKey publicKey = getPublicKeyFromBytes(key);
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Log.w(TAG, "encrypt", e);
        }
        return null;
    }

    /**
     * 私钥加密数据
     *
     * @param key  私钥字节数组
     * @param data 明文数据
     * @return 密文数据
     */
    public static byte[] encryptWithPrivateKey(byte[] key, byte[] data) {
        return encrypt(key, data, false);
    }

    /**
     * 公钥加密数据
     *
     * @param key 公钥字节数组
     * @param data 明文数据
     * @return 密文数据
     */
    public static byte[] encryptWithPublicKey(byte[] key, byte[] data) {
        return encrypt(key, data, true);
    }

    /**
     * 根据字节数组生成私钥
     * @param rawkey PKCS8 编码的私钥字节数组
     * @return 私钥，失败时返回 null
     */
    private static PrivateKey getPrivateKeyFromBytes(byte[] rawkey) {
        // Expects a PKCS#8 encoding; a null array raises the NullPointerException caught below. On
        // failure the null key is passed on to Cipher.init inside the caller's try.
        try {
            PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(rawkey);
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
            return keyFactory.generatePrivate(spec);
        } catch (NoSuchAlgorithmException e) {
            Log.w(TAG, "getPrivateKey", e);
        } catch (InvalidKeySpecException e) {
            Log.w(TAG, "getPrivateKey", e);
        } catch (NullPointerException e) {
            Log.w(TAG, "getPrivateKey", e);
        }
        return null;
    }

    /**
     * 根据字节数组生成公钥
     * @param rawkey X509 编码的公钥字节数组
     * @return 公钥，失败时返回 null
     */
    private static PublicKey getPublicKeyFromBytes(byte[] rawkey) {
        // Expects an X.509 SubjectPublicKeyInfo encoding; errors are logged and give null.
        try {
            X509EncodedKeySpec spec = new X509EncodedKeySpec(rawkey);
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
            return keyFactory.generatePublic(spec);
        } catch (NoSuchAlgorithmException e) {
            Log.w(TAG, "getPublicKey", e);
        } catch (InvalidKeySpecException e) {
            Log.w(TAG, "getPublicKey", e);
        } catch (NullPointerException e) {
            Log.w(TAG, "getPublicKey", e);
        }
        return null;
    }
}
