package com.iflytek.fsp.shield.android.sdk.http;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * 网关应答
 */
public class ApiResponse {

    private final int statusCode;
    private final String statusReasonPhrase;
    private final Map<String, String> headers;
    private final String contentType;
    private final Charset charset;
    private byte[] body;

    public ApiResponse(int statusCode, String statusReasonPhrase, Map<String, String> headers, String contentType,
                       Charset charset, byte[] body) {
        this.statusCode = statusCode;
        this.statusReasonPhrase = statusReasonPhrase;
        this.headers = headers;
        this.contentType = contentType;
        this.charset = charset;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusReasonPhrase() {
        return statusReasonPhrase;
    }

    /** 应答头（同名头只保留最后一个） */
    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getContentType() {
        return contentType;
    }

    /** Content-Type 中声明的字符集，没有时为 null */
    public Charset getCharset() {
        return charset;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }
}
