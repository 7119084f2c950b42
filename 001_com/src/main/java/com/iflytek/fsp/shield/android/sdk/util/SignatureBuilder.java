package com.iflytek.fsp.shield.android.sdk.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求签名：对路径（含查询串）与认证头拼成的串做 HMAC-SHA256（以应用密钥为密钥），结果 Base64。
 */
final class SignatureBuilder {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private SignatureBuilder() {
    }

    static String build(String appKey, String url, String randomKey, String nonce, String timestamp, String appId,
                        String contentMd5) {
        StringBuilder source = new StringBuilder();
        source.append(url).append('\n')
                .append(nullToEmpty(appId)).append('\n')
                .append(nullToEmpty(nonce)).append('\n')
                .append(nullToEmpty(timestamp)).append('\n')
                .append(nullToEmpty(randomKey)).append('\n')
                .append(nullToEmpty(contentMd5));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(nullToEmpty(appKey).getBytes(UTF8), "HmacSHA256"));
            return Base64.encodeToString(mac.doFinal(source.toString().getBytes(UTF8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new com.iflytek.fsp.shield.android.sdk.exception.SdkClientException("sign request error", e);
        }
    }

    /** 请求体的 MD5（Base64） */
    static String contentMd5(byte[] body) {
        try {
            return Base64.encodeToString(MessageDigest.getInstance("MD5").digest(body), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new com.iflytek.fsp.shield.android.sdk.exception.SdkClientException("md5 error", e);
        }
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
