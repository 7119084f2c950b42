package com.iflytek.icola.lib_utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串工具
 */
public class StringUtils {

    private static final String[] CHINESE_DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] CHINESE_UNITS = {"", "十", "百", "千"};

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * 对象序列化为字符串（Java 序列化 + Base64），用于存入 SharedPreferences
     */
    public static String serializeObject(Object object) {
        if (object == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            oos.close();
            return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            MyLogUtil.e("StringUtils", "serializeObject failed", e);
            return null;
        }
    }

    /**
     * serializeObject 的逆过程，字符串为空或无法解析时返回 null
     */
    public static Object stringSerializeObject(String text) {
        if (isEmpty(text)) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(text, Base64.NO_WRAP);
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
            Object object = ois.readObject();
            ois.close();
            return object;
        } catch (Exception e) {
            MyLogUtil.e("StringUtils", "stringSerializeObject failed", e);
            return null;
        }
    }

    public static boolean isWebUrlString(String text) {
        if (isEmpty(text)) {
            return false;
        }
        String lower = text.trim().toLowerCase(Locale.US);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /**
     * 阿拉伯数字转中文数字（1 -> 一，12 -> 十二，105 -> 一百零五）
     */
    public static String num2Chinese(int number) {
        if (number == 0) {
            return CHINESE_DIGITS[0];
        }
        if (number < 0) {
            return "负" + num2Chinese(-number);
        }
        if (number >= 10000) {
            int high = number / 10000;
            int low = number % 10000;
            String result = num2Chinese(high) + "万";
            if (low == 0) {
                return result;
            }
            return result + (low < 1000 ? CHINESE_DIGITS[0] : "") + num2Chinese(low);
        }
        StringBuilder sb = new StringBuilder();
        String digits = String.valueOf(number);
        int len = digits.length();
        boolean pendingZero = false;
        for (int i = 0; i < len; i++) {
            int d = digits.charAt(i) - '0';
            int unit = len - 1 - i;
            if (d == 0) {
                pendingZero = true;
                continue;
            }
            if (pendingZero) {
                sb.append(CHINESE_DIGITS[0]);
                pendingZero = false;
            }
            if (!(d == 1 && unit == 1 && i == 0)) {
                sb.append(CHINESE_DIGITS[d]);
            }
            sb.append(CHINESE_UNITS[unit]);
        }
        return sb.toString();
    }

    public static String num2Chinese(String number) {
        return num2Chinese(parseInt(number));
    }

    public static int parseInt(String text) {
        if (isEmpty(text)) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long parseLong(String text, long defaultValue) {
        if (isEmpty(text)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static String getDataTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    public static String getFormatTime(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    private static boolean endsWithAny(String fileName, String... extensions) {
        if (isEmpty(fileName)) {
            return false;
        }
        String lower = fileName.toLowerCase(Locale.US);
        for (String ext : extensions) {
            if (lower.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isWord(String fileName) {
        return endsWithAny(fileName, ".doc", ".docx");
    }

    public static boolean isPdf(String fileName) {
        return endsWithAny(fileName, ".pdf");
    }

    public static boolean isPPT(String fileName) {
        return endsWithAny(fileName, ".ppt", ".pptx");
    }

    public static boolean isExcel(String fileName) {
        return endsWithAny(fileName, ".xls", ".xlsx");
    }
}
