package com.iflytek.oauth.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.iflytek.oauth.bean.LoginBean;
import com.iflytek.oauth.login2.LoginListener;
import com.iflytek.oauth.login2.LoginManager;
import com.iflytek.oauth.util.RsaUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

/** The sign-in SDK's account sign-in: what it checks first, and the password sent only RSA-encrypted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountLoginTest {

    private final List<String> errors = new ArrayList<>();
    private final LoginListener listener = new LoginListener() {
        @Override
        public void success(LoginBean response) {
        }

        @Override
        public void error(String message) {
            errors.add(message);
        }
    };

    private static Map<String, String> form(String username, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        return params;
    }

    @Test
    public void theRequestNeedsNameAndPasswordAndCarriesTheAppsParams() {
        Application app = RuntimeEnvironment.getApplication();
        LoginManager.getInstance().init(app, "zx-app", null, "https://sso.example");

        assertNull(AccountLogin.buildAccountLoginParams(new HashMap<String, String>(), app, listener));
        assertNull(AccountLogin.buildAccountLoginParams(form("", "pass1234"), app, listener));
        assertNull(AccountLogin.buildAccountLoginParams(form("student01", null), app, listener));
        assertEquals("[参数为空, username不能为空, password不能为空]", errors.toString());

        Map<String, String> sent = AccountLogin.buildAccountLoginParams(form("student01", "pass1234"), app, listener);
        assertEquals("sso.login.account", sent.get("method"));
        assertEquals("auto", sent.get("key"));
        assertEquals("zx-app", sent.get("appId"));
        assertEquals("android", sent.get("client"));
        assertTrue(sent.get("extInfo"), sent.get("extInfo").matches("\\{\"deviceId\":\"[0-9a-f]{32}\"\\}"));
        // One RSA block of the 1024-bit key, as hex: never the password itself.
        assertTrue(sent.get("password"), sent.get("password").matches("[0-9a-f]{256}"));
    }

    /** A text longer than one block (117 bytes) goes in blocks; each decrypts with the private key. */
    @Test
    public void longTextsAreEncryptedBlockByBlock() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        RSAPublicKey pub = (RSAPublicKey) pair.getPublic();
        // As the SDK gives its key: the modulus in hex with a leading 00, exponent 65537 as "010001".
        RSAPublicKey key = RsaUtil.createPublicKeyFromHex("00" + pub.getModulus().toString(16), "010001");

        StringBuilder text = new StringBuilder();
        while (text.length() < 250) {
            text.append("0123456789");
        }
        String hex = RsaUtil.encryptString(key, text.toString());
        assertEquals(3 * 256, hex.length());

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        StringBuilder plain = new StringBuilder();
        for (int i = 0; i < hex.length(); i += 256) {
            byte[] block = new byte[128];
            for (int j = 0; j < 128; j++) {
                block[j] = (byte) Integer.parseInt(hex.substring(i + 2 * j, i + 2 * j + 2), 16);
            }
            plain.append(new String(cipher.doFinal(block), StandardCharsets.UTF_8));
        }
        assertEquals(text.toString(), plain.toString());
    }
}
