package com.iflytek.elpmobile.framework.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * 字符串工具：在 {@link StringUtils2} 之上补充调用处用到的其他名字。
 */
public class StringUtils extends StringUtils2 {

    public static boolean isEqual(String s, String other) {
        return equalsText(s, other);
    }

    public static boolean isSame(String s, String other) {
        return equalsText(s, other);
    }

    public static Map<String, String> parseUrlParams(String url) {
        return parseQueryParams(url);
    }

    /** 把带链接的内容转成可点的文字 */
    public static SpannableStringBuilder formatContent(Context context, String content) {
        return linkify(context, content == null ? "" : content);
    }

    public static SpannableStringBuilder toSpannable(Context context, String content, boolean isJustFilter) {
        return linkifyWithFlag(context, content == null ? "" : content, isJustFilter);
    }

    public static byte[] toBytes(String content) {
        return content == null ? new byte[0] : content.getBytes(Charset.forName("UTF-8"));
    }
}
