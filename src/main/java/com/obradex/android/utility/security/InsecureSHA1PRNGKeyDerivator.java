package com.obradex.android.utility.security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Derives a key of a given length from a password seed alone, deterministically, as the old
 * "SHA1PRNG seeded with the key" idiom did: block i of the output is SHA-1(seed || i) (i as 4
 * big-endian bytes), concatenated and cut to length. The same seed always gives the same key.
 * Note: this is a plain stretching of the seed, not a password-based KDF.
 */
public class InsecureSHA1PRNGKeyDerivator {

    public static byte[] deriveInsecureKey(byte[] seed, int keySizeInBytes) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] key = new byte[keySizeInBytes];
            int offset = 0;
            for (int counter = 0; offset < keySizeInBytes; counter++) {
                digest.reset();
                digest.update(seed);
                digest.update(new byte[]{(byte) (counter >>> 24), (byte) (counter >>> 16), (byte) (counter >>> 8), (byte) counter});
                byte[] block = digest.digest();
                int n = Math.min(block.length, keySizeInBytes - offset);
                System.arraycopy(block, 0, key, offset, n);
                offset += n;
            }
            return key;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
