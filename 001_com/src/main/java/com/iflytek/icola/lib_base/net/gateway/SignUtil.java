package com.iflytek.icola.lib_base.net.gateway;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 网关请求签名：以 appSecret 为密钥，对各部分按行拼接的文本做 HmacSHA256，结果 Base64 编码
 */
public class SignUtil {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String sign(String appSecret, String path, String body, String nonce, String timestamp,
                              String appId, String contentMd5) {
        StringBuilder sb = new StringBuilder();
        sb.append(nullToEmpty(path)).append('\n')
                .append(nullToEmpty(body)).append('\n')
                .append(nullToEmpty(nonce)).append('\n')
                .append(nullToEmpty(timestamp)).append('\n')
                .append(nullToEmpty(appId)).append('\n')
                .append(nullToEmpty(contentMd5));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(nullToEmpty(appSecret).getBytes(UTF8), "HmacSHA256"));
            return Base64.encodeToString(mac.doFinal(sb.toString().getBytes(UTF8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("HmacSHA256 not available", e);
        }
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
