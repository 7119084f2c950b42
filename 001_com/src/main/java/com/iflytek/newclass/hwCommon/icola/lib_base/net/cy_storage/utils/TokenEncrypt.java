/*
 * Computes an HMAC-SHA1 of the input, keyed by the secret's string form, with both encoded as
 * UTF-8. The result is returned as URL-safe Base64 without line breaks. A security exception is
 * logged and yields null.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.net.cy_storage.utils;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class TokenEncrypt {
	/** 用于输出日志 */
	public static final String TAG = "TokenEncrypt";

	private final static Charset UTF8 = Charset.forName("UTF-8");

	public static String create(String input, Object secret) {
        String result = null;
        try {
            // A null secret throws NullPointerException here, which the catch below does not
            // handle.
            byte[] keyBytes = secret.toString().getBytes(UTF8);
            SecretKeySpec signKey = new SecretKeySpec(keyBytes, "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signKey);
            mac.update(input.getBytes(UTF8));
            result = Base64.encodeToString(mac.doFinal(), Base64.NO_WRAP | Base64.URL_SAFE);
        } catch (GeneralSecurityException e) {
            Log.e(TAG, e.getMessage());
        }

        return result;
    }
}
