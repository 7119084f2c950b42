package com.iflytek.elpmobile.study.videostudy.data;

import java.util.Comparator;

/**
 * 字符串相互排序比较类
 */
public class StringComparator implements Comparator<String> {

    /**
     * A null sorts before any string, and two nulls are equal. Otherwise characters are compared
     * pair by pair. The Chinese numerals one to ten compare by value, so "九年级" sorts before "十年级"
     * (9 - 10 = -1). Plain text counts as 0 and sorts before a numeral. When one string is a
     * prefix of the other, the result is 0.
     */
    @Override
    public int compare(String source1, String source2) {
        int strLength1, strLength2;
        int retval = 0;
        int n1 = (source1 == null) ? -1 : 0;
        strLength1 = (source1 == null) ? 0 : source1.length();
        int n2 = (source2 == null) ? -1 : 0;
        strLength2 = (source2 == null) ? 0 : source2.length();
        if (source1 == null || source2 == null) {
            retval = n1 - n2;
        } else {
            for (int i = 0; i < Math.min(strLength1, strLength2); i++) {
                String s1 = source1.substring(i, i + 1);
                String s2 = source2.substring(i, i + 1);
                int a = convertChineseToNumber(s1);
                int b = convertChineseToNumber(s2);
                if ((a == 0) && (b == 0)) {
                    if (s1.compareTo(s2) != 0) {
                        retval = s1.compareTo(s2);
                        break;
                    }
                } else {
                    if (a != b) {
                        retval = a - b;
                        break;
                    }
                }
            }
        }
        return retval;
    }

    /**
     * Returns 1 to 10 for a single numeral character and 0 for anything else.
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
