package com.iflytek.statssdk.debug;

import java.nio.charset.Charset;

/**
 * 字符串按 UTF-8 编码的字节数
 */
public final class StringByteLength {

    private StringByteLength() {
    }

    public static int byteLength(String text) {
        return text == null ? 0 : text.getBytes(Charset.forName("UTF-8")).length;
    }
}
