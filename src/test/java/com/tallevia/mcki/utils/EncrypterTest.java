package com.tallevia.mcki.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EncrypterTest {

    /** The login password goes out as MD5 in lowercase hex, a space after every byte. */
    @Test
    public void loginPasswordIsSpacedLowercaseMd5() {
        assertEquals("2e c1 99 f1 e2 de 31 57 68 69 a5 74 88 e9 19 ad ", Encrypter.encrypt("agent123"));
        assertEquals("", Encrypter.encrypt(null));
    }
}
