/*
 * Round-trips a fixed UTF-8 text through AESUtil, RSAUtil and RC4Util. Each test checks that the
 * cipher output differs from the input and that the matching operation restores it exactly.
 */
package com.obradex.android.utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CryptoRoundTripTest {

    /**
     * Chinese characters mixed with ASCII make the input include multi-byte UTF-8 sequences.
     */
    private static final byte[] PLAIN = "行李 BAG-0001 -> ULD AKE12345".getBytes(StandardCharsets.UTF_8);

    @Test
    public void aesDecryptsWhatItEncryptedWithTheSameKeyOnly() {
        // The key is six bytes, not a standard AES key length, and encryption is still expected to
        // succeed.
        byte[] key = "secret".getBytes(StandardCharsets.UTF_8);
        byte[] cipher = AESUtil.encrypt(key, PLAIN);
        assertNotNull(cipher);
        assertFalse(Arrays.equals(PLAIN, cipher));
        assertArrayEquals(PLAIN, AESUtil.decrypt(key, cipher));
        // Decrypting with another key must not return the plain text; either null or different
        // bytes satisfies the check.
        assertFalse(Arrays.equals(PLAIN, AESUtil.decrypt("other".getBytes(StandardCharsets.UTF_8), cipher)));
    }

    @Test
    public void rsaRoundTripsBothWaysAcrossSeveralBlocks() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 1024-bit key holds 128 bytes per RSA block, less padding, so the 300-byte input has to
        // be split across several blocks.
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        // Keys are passed as their standard encodings, X.509 for the public key and PKCS#8 for the
        // private key.
        byte[] pub = pair.getPublic().getEncoded();
        byte[] priv = pair.getPrivate().getEncoded();
        byte[] longPlain = new byte[300];
        for (int i = 0; i < longPlain.length; i++) {
            longPlain[i] = (byte) i;
        }

        assertArrayEquals(longPlain, RSAUtil.decryptWithPrivateKey(priv, RSAUtil.encryptWithPublicKey(pub, longPlain)));
        // The reverse direction is also checked: the private key encrypts and the public key
        // decrypts.
        assertArrayEquals(PLAIN, RSAUtil.decryptWithPublicKey(pub, RSAUtil.encryptWithPrivateKey(priv, PLAIN)));
    }

    @Test
    public void rc4IsItsOwnInverse() {
        byte[] cipher = RC4Util.crypt("key", PLAIN);
        assertFalse(Arrays.equals(PLAIN, cipher));
        assertArrayEquals(PLAIN, RC4Util.crypt("key", cipher));
        // RC4 is a stream cipher, so the output is exactly as long as the input.
        assertEquals(PLAIN.length, cipher.length);
    }
}
