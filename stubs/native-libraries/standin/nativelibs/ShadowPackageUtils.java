// Stand-in for the native library libPackageUtils.so that PackageUtils binds (password cipher, signature check,
// gateway tokens, MD5, RC4), which can't be had here. The host, Robolectric, hands PackageUtils' native methods to
// this class (registered in robolectric.properties). It does the plain work where the work is known (MD5, RC4,
// a reversible password encoding that the stand-in backend reads back) and decodes no hidden config string.
package standin.nativelibs;

import android.content.Context;
import android.util.Base64;

import com.iflytek.elpmobile.framework.utils.PackageUtils;
import com.iflytek.elpmobile.framework.utils.Rc4Cipher;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

@Implements(PackageUtils.class)
public class ShadowPackageUtils {

    /** The library is never loaded: this class answers for it. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void init(Context context) {
    }

    @Implementation
    protected static String jniEncryptPwd(String password) {
        return password == null ? null
                : Base64.encodeToString(password.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    @Implementation
    protected static String jniDecryptPwd(String encrypted) {
        if (encrypted == null) {
            return null;
        }
        try {
            return new String(Base64.decode(encrypted, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException notEncrypted) {
            return encrypted;
        }
    }

    /** The host installs the program without an APK signature; the stand-in takes the running package as genuine. */
    @Implementation
    protected static boolean jniCheckSignature(Context context) {
        return context != null && context.getPackageName() != null;
    }

    @Implementation
    protected static String jniAuthToken(Context context, String guid, String time) {
        return md5(guid + ":" + time);
    }

    /** Hidden config strings stay as they are: the stand-in decodes none. */
    @Implementation
    protected static String jniDecrytoConfig(Context context, String xmlName) {
        return xmlName;
    }

    @Implementation
    protected static String jniMd5File(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
            return hex(digest.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }

    @Implementation
    protected static String jniMd5String(String source) {
        return md5(source);
    }

    @Implementation
    protected static String jniCryptoRc4(String source, String key) {
        return Rc4Cipher.encrypt(source, key);
    }

    @Implementation
    protected static String jniDecryptoRc4(String source, String key) {
        return Rc4Cipher.decrypt(source, key);
    }

    /** The program's business code: the stand-in answers with the package name. */
    @Implementation
    protected static String jniGetAppCode(Context context) {
        return context.getPackageName();
    }

    @Implementation
    protected static String jniGetAppConfigCode(Context context, String tail, String md5) {
        return md5(context.getPackageName() + tail + md5);
    }

    private static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
