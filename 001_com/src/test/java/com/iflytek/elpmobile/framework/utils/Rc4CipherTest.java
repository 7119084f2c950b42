package com.iflytek.elpmobile.framework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

/** The RC4 cipher that protects stored files and texts: the standard key stream, as lower-case hex, and back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Rc4CipherTest {

    @Test
    public void encryptsWithTheStandardKeyStreamAsHex() {
        // Published RC4 test vectors.
        assertEquals("bbf316e8d940af0ad3", Rc4Cipher.encrypt("Plaintext", "Key"));
        assertEquals("1021bf0420", Rc4Cipher.encrypt("pedia", "Wiki"));
    }

    @Test
    public void decryptReversesEncrypt() {
        String secret = Rc4Cipher.encrypt("homework-42:answer", "s3cret");
        assertEquals("homework-42:answer", Rc4Cipher.decrypt(secret, "s3cret"));
        assertNull(Rc4Cipher.decrypt(secret, null));
    }
}
