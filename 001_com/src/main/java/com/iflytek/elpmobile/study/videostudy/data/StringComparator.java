/*
 * Orders strings so that Chinese numerals inside them compare by value rather than by character
 * code, which puts grade names in counting order. compare walks both strings with one index each.
 * numeralRunEnd finds each numeral run and convertChineseNumerals gives its value, while
 * convertChineseToNumber classifies single characters for both.
 */
package com.iflytek.elpmobile.study.videostudy.data;

import java.util.Comparator;

/**
 * 字符串相互排序比较类
 */
public class StringComparator implements Comparator<String> {

    /**
     * A null sorts before any string, and two nulls are equal. Otherwise characters are compared
     * pair by pair. A run of Chinese numerals compares as one number, so "九年级" sorts before "十年级"
     * (9 - 10 = -1) and "三" before "二十". Plain text counts as 0 and sorts before a numeral. When one string is a
     * prefix of the other, the result is 0.
     */
    @Override
    public int compare(String source1, String source2) {
        int strLength1, strLength2;
        int retval = 0;
        // A null side gets -1 and a present side 0, so compare(null, "a") is -1 - 0 = -1 and
        // compare(null, null) is 0.
        int n1 = (source1 == null) ? -1 : 0;
        strLength1 = (source1 == null) ? 0 : source1.length();
        int n2 = (source2 == null) ? -1 : 0;
        strLength2 = (source2 == null) ? 0 : source2.length();
        if (source1 == null || source2 == null) {
            retval = n1 - n2;
        } else {
            // The two strings need separate indices because matching numeral runs can differ in
            // length, e.g. "十" against "二十".
            int i1 = 0, i2 = 0;
            while (i1 < strLength1 && i2 < strLength2) {
                String s1 = source1.substring(i1, i1 + 1);
                String s2 = source2.substring(i2, i2 + 1);
                int a = convertChineseToNumber(s1);
                int b = convertChineseToNumber(s2);
                if ((a == 0) && (b == 0)) {
                    // Two ordinary characters compare by String.compareTo, which for one-character
                    // strings is their char difference.
                    if (s1.compareTo(s2) != 0) {
                        retval = s1.compareTo(s2);
                        break;
                    }
                    i1++;
                    i2++;
                } else if ((a == 0) || (b == 0)) {
                    // The non-numeral side is 0, so "年" against "三" gives 0 - 3 = -3.
                    retval = a - b;
                    break;
                } else {
                    // Both sides start a numeral here, so each end index is at least one past its
                    // start.
                    int e1 = numeralRunEnd(source1, i1);
                    int e2 = numeralRunEnd(source2, i2);
                    a = convertChineseNumerals(source1.substring(i1, e1));
                    b = convertChineseNumerals(source2.substring(i2, e2));
                    if (a != b) {
                        retval = a - b;
                        break;
                    }
                    // Equal runs are skipped whole, and comparison resumes at the character after
                    // each run.
                    i1 = e1;
                    i2 = e2;
                }
            }
        }
        return retval;
    }

    private int numeralRunEnd(String s, int start) {
        int end = start;
        while (end < s.length() && convertChineseToNumber(s.substring(end, end + 1)) != 0) {
            end++;
        }
        return end;
    }

    /**
     * Reads one run: for "二十三", 二 sets digit to 2, then 十 adds 2 * 10 to value and clears digit,
     * then 三 sets digit to 3, giving 23. A bare "十" counts as 1 * 10 = 10.
     */
    private int convertChineseNumerals(String s) {
        int value = 0;
        int digit = 0;
        for (int i = 0; i < s.length(); i++) {
            int n = convertChineseToNumber(s.substring(i, i + 1));
            if (n == 10) {
                value += (digit == 0 ? 1 : digit) * 10;
                digit = 0;
            } else {
                // Without 十, digits chain by place value, so "一二" becomes 12.
                digit = digit * 10 + n;
            }
        }
        return value + digit;
    }

    /**
     * Maps one character 一 to 十 onto 1 to 10 after trimming; anything else returns 0, which
     * compare treats as a non-numeral.
     */
    private int convertChineseToNumber(String s) {
        String s1 = s.trim();
        if ("一".equals(s1)) {
            return 1;
        } else if ("二".equals(s1)) {
            return 2;
        } else if ("三".equals(s1)) {
            return 3;
        } else if ("四".equals(s1)) {
            return 4;
        } else if ("五".equals(s1)) {
            return 5;
        } else if ("六".equals(s1)) {
            return 6;
        } else if ("七".equals(s1)) {
            return 7;
        } else if ("八".equals(s1)) {
            return 8;
        } else if ("九".equals(s1)) {
            return 9;
        } else if ("十".equals(s1)) {
            return 10;
        }

        return 0;
    }

}
