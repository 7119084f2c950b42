/*
 * Orders lesson-title strings so that Chinese numerals compare by value rather than by character
 * code. compare casts both arguments to String and hands them to compareLessonTitles. That method
 * walks both titles in step: plain characters are compared one at a time, a numeral facing a plain
 * character decides the result, and two numerals are each extended to the end of their run, parsed
 * to an int and compared by value. parseChineseNumber maps 一 to 十 onto 1 to 10 and everything else
 * to 0, and that 0 is what marks a character as plain.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.data;

import java.util.Comparator;

public class LessonTitleComparator implements Comparator {

    @Override
    public int compare(Object title1, Object title2) {

        return compareLessonTitles((String) title1, (String) title2);
    }

    // Compares character by character; runs of Chinese numerals are compared by their value
    public int compareLessonTitles(String title1, String title2) {

        int result = 0;

        int l1, l2;
        int a1, a2;
        int b = -1;

        if (title1 == null) {

            l1 = 0;
            a1 = -1;

        } else {

            l1 = title1.length();
            a1 = 0;
        }

        if (title2 == null) {

            l2 = 0;

        } else {

            l2 = title2.length();
            b = 0;
        }

        // A null title sorts first: null vs non-null gives -1-0=-1, non-null vs null gives
        // 0-(-1)=1, and two nulls give -1-(-1)=0.
        if (title1 == null || title2 == null) {

            result = a1 - b;

            return result;
        }

        int i1 = 0, i2 = 0;
        while (i1 < l1 && i2 < l2) {

            String t1 = title1.substring(i1, i1 + 1);
            String t2 = title2.substring(i2, i2 + 1);

            int c1 = parseChineseNumber(t1);
            int c2 = parseChineseNumber(t2);

            // A numeral vs another character compares its value against 0, so numerals sort after
            // other characters. A run such as "十一" is read as one number, 11, so "三" vs "二十"
            // gives 3-20=-17.
            if (c1 == 0 && c2 == 0) {

                // Plain characters are compared with String.compareTo, which gives the difference
                // of their UTF-16 codes.
                if (t1.compareTo(t2) != 0)
                    return t1.compareTo(t2);

                i1++;
                i2++;

            } else if (c1 == 0 || c2 == 0) {

                return c1 - c2;

            } else {

                int e1 = numeralRunEnd(title1, i1);
                int e2 = numeralRunEnd(title2, i2);

                int v1 = parseChineseNumerals(title1.substring(i1, e1));
                int v2 = parseChineseNumerals(title2.substring(i2, e2));

                if (v1 != v2)
                    return v1 - v2;

                i1 = e1;
                i2 = e2;
            }
        }

        // Reached when either title runs out while result is still 0, so a prefix compares equal:
        // "第一" vs "第一课" matches 第, then both numeral runs parse to 1, then the loop ends and 0 is
        // returned.
        return result;
    }

    /**
     * Returns the index just past the run of numerals that begins at start, or start itself if
     * that character is not a numeral.
     */
    private int numeralRunEnd(String s, int start) {

        int end = start;
        while (end < s.length() && parseChineseNumber(s.substring(end, end + 1)) != 0)
            end++;
        return end;
    }

    /**
     * 十 adds the pending digit times ten (a bare 十 counts as one ten) and resets it, while other
     * numerals build decimal digits. For "二十三": 二 gives digit 2, 十 adds 20, 三 gives digit 3, total
     * 23. "十一" gives 10+1=11.
     */
    private int parseChineseNumerals(String s) {

        int value = 0;
        int digit = 0;
        for (int i = 0; i < s.length(); i++) {
            int n = parseChineseNumber(s.substring(i, i + 1));
            if (n == 10) {
                value += (digit == 0 ? 1 : digit) * 10;
                digit = 0;
            } else {
                digit = digit * 10 + n;
            }
        }
        return value + digit;
    }

    /**
     * The input is trimmed first, so a single space becomes empty and returns 0 like any other
     * non-numeral.
     */
    private int parseChineseNumber(String i) {

        if ("一".equals(i.trim())) {
            return 1;
        }

        if ("二".equals(i.trim())) {
            return 2;
        }

        if ("三".equals(i.trim())) {
            return 3;
        }

        if ("四".equals(i.trim())) {
            return 4;
        }

        if ("五".equals(i.trim())) {
            return 5;
        }

        if ("六".equals(i.trim())) {
            return 6;
        }

        if ("七".equals(i.trim())) {
            return 7;
        }

        if ("八".equals(i.trim())) {
            return 8;
        }

        if ("九".equals(i.trim())) {
            return 9;
        }

        if ("十".equals(i.trim())) {
            return 10;
        }

        return 0;
    }
}
