/*
 * Stateless helpers that turn values into display text (dashes for negatives, percentages,
 * minute-second durations, fixed decimals) and parse strings or Gson fields into the type of a
 * given default. A parse that fails falls back to that default instead of throwing. The URL
 * helpers build on each other: appendParams encodes each value with urlEncode and then joins the
 * result through appendQuery.
 */
package com.iflytek.app_student.util;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 格式变化工具类
 */
public class FormatUtils {

    /**
     * 判空
     */
    public static String nullToEmpty(String str) {

        // Both null and "" come back as "", so callers never receive null.
        return TextUtils.isEmpty(str) ? "" : str;
    }

    public static String intOrDash(int value) {

        // Any negative value, used as a "no value" marker, shows as "--"; zero shows as "0".
        return value < 0 ? "--" : (value + "");
    }

    public static String toPercent(double value) {

        // Scales a ratio to one decimal place using the default locale. For example, 0.1234 gives
        // "12.3%".
        return String.format("%.1f", value * 100) + "%";
    }

    /**
     * 耗时格式化为分秒
     */
    public static String formatDuration(int second) {

        // A negative count shows as "--" instead of a negative time.
        if (second < 0) {
            return "--";
        } else {
            int min = second / 60;
            int sec = second % 60;
            // Below one minute only the padded seconds are shown, so 45 gives "45''". Otherwise
            // minutes come first, so 125 gives "2'05''".
            String format = min <= 0 ? "%2$02d''" : "%1$d'%2$02d''";
            return String.format(Locale.CHINA, format, min, sec);
        }
    }

    /**
     * 转换jsonObject类型数据
     *
     * @param jsonObject     jsonObject对象
     * @param key            字段名
     * @param defaultVal     默认值（目的是确认类型）
     * @param <T>            原始字段的数据类型
     * @return 实际类型的数据字段
     */
    public static <T> T parseJsonValue(JsonObject jsonObject, String key, T defaultVal) {
        try {
            // A null or empty object, or a missing key, returns the default unchanged.
            if (jsonObject != null && jsonObject.size() > 0) {
                JsonElement jelement = jsonObject.get(key);
                if (jelement != null) {
                    // A primitive gives its unquoted text, so a quoted number such as "\"5\"" parses
                    // as 5. Other elements give their JSON text.
                    String value = jelement.isJsonPrimitive() ? jelement.getAsString() : jelement.toString();
                    // The runtime class of the default picks the parser, so the default must not
                    // be null. A null default throws here, the outer catch handles it, and null is
                    // returned.
                    if (defaultVal.getClass().equals(Integer.class)) {
                        try {
                            // A value that cannot be parsed keeps the default. For example, "abc"
                            // with a default of 0 returns 0.
                            defaultVal = (T) Integer.valueOf(value);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    } else if (defaultVal.getClass().equals(Long.class)) {
                        try {
                            defaultVal = (T) Long.valueOf(value);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    } else if (defaultVal.getClass().equals(Float.class)) {
                        try {
                            defaultVal = (T) Float.valueOf(value);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    } else if (defaultVal.getClass().equals(Double.class)) {
                        try {
                            defaultVal = (T) Double.valueOf(value);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    } else if (defaultVal.getClass().equals(String.class)) {
                        // A string value is returned without its surrounding quotes.
                        defaultVal = (T) value;
                    } else {
                        // For any other default type, the raw JsonElement is returned in place of
                        // the default.
                        defaultVal = (T) jelement;
                    }
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return defaultVal;
    }

    /**
     * 格式化浮点类型数据
     *
     * @param dectimal      浮点数
     * @param formatPattern 格式化样式 如：#.00
     * @return
     */
    public static String formatDecimal(double dectimal, String formatPattern) {
        // With no pattern, "#.00" is used. It always keeps two decimals but may drop the zero
        // before the point: 3.14159 gives "3.14" and 0.5 gives ".50".
        String formateStr = "#.00";
        if (!TextUtils.isEmpty(formatPattern)) {
            formateStr = formatPattern;
        }
        DecimalFormat df = new DecimalFormat(formateStr);
        String result = df.format(dectimal);
        return result;
    }

    /**
     * 四舍五入保留指定小数位数
     *
     * @param value
     * @param bit   保留的位数
     * @return
     */
    public static double roundTo(double value, int bit) {

        // Scales by 10^bit, rounds, and scales back. For example, 3.14159 with bit 2 becomes
        // 314.159, then 314, then 3.14.
        long m = (long) Math.pow(10, bit);
        value = (value * m);
        // Adding 0.0 makes this a double division, so the decimals are not cut off.
        return (Math.round(value) / (m + 0.0D));
    }

    /**
     * 转换字符串为对应类型的数据
     *
     * @param str 字符串
     * @return [T] 原始类型的数据
     */
    public static <T> T parseTyped(String str, T defaultVal) {
        try {
            // An empty string returns the default. Only Integer, Long, Float and Double defaults
            // are parsed; any other type comes back unchanged.
            if (!TextUtils.isEmpty(str)) {
                if (defaultVal.getClass().equals(Integer.class)) {
                    try {
                        defaultVal = (T) Integer.valueOf(str);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                } else if (defaultVal.getClass().equals(Long.class)) {
                    try {
                        defaultVal = (T) Long.valueOf(str);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                } else if (defaultVal.getClass().equals(Float.class)) {
                    try {
                        defaultVal = (T) Float.valueOf(str);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                } else if (defaultVal.getClass().equals(Double.class)) {
                    try {
                        defaultVal = (T) Double.valueOf(str);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return defaultVal;
    }

    /**
     * 拼接地址
     *
     * @param url   原始地址
     * @param query 查询参数（不需包含?）
     * @return
     */
    public static String appendQuery(String url, String query) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(query)) {
            // Picks the joining character from whether a query already exists: "a?x=1" plus "y=2"
            // gives "a?x=1&y=2", and "a" gives "a?y=2". If either argument is empty, the URL is
            // returned unchanged.
            if (url.indexOf("?") != -1) {
                url += ("&" + query);
            } else {
                url += ("?" + query);
            }
        }
        return url;
    }

    /**
     * url字符串编码
     *
     * @param url
     * @return
     */
    public static String urlEncode(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                // URLEncoder escapes every reserved character, including "/" and ":", and turns
                // spaces into "+", so this suits single values, not whole URLs. If encoding fails,
                // the original text is kept.
                url = URLEncoder.encode(url, "utf-8");
            } catch (UnsupportedEncodingException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return url;
    }

    /**
     * 格式化小数，保留固定位数
     *
     * @param value
     * @param decimal
     * @return
     */
    public static String formatFixed(double value, int decimal) {

        String format;
        try {
            // The pattern is built from the count, so 2 gives "%.2f" and 3.14159 becomes "3.14". A
            // count that Formatter rejects, such as a negative one, falls back to the plain value
            // text.
            format = String.format("%." + decimal + "f", value);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            format = value + "";
        }
        return format;
    }

    /**
     * 添加请求参数到地址中
     *
     * @param url    原始地址，例如：http://host.example:8080
     * @param params 请求参数（键值对）
     * @return
     */
    public static String appendParams(String url, HashMap<String, String> params) {
        if (!TextUtils.isEmpty(url) && params != null) {
            StringBuilder sb = new StringBuilder();
            // HashMap iteration order is not defined, so the order of the parameters in the result
            // can vary.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey())) {
                    sb.append(entry.getKey()).append("=").append(urlEncode(entry.getValue())).append("&");
                }
            }
            if (sb.length() > 0) {
                // The trailing "&" is removed before joining. If every key was empty, the URL is
                // left unchanged.
                url = appendQuery(url, sb.substring(0, sb.length() - 1));
            }
        }
        return url;
    }
}
