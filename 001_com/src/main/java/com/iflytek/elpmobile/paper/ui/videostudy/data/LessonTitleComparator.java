package com.iflytek.elpmobile.paper.ui.videostudy.data;

import java.util.Comparator;

/**
 * Raw Comparator: both arguments must be Strings or null.
 */
public class LessonTitleComparator implements Comparator {

    @Override
    public int compare(Object title1, Object title2) {

        return compareLessonTitles((String) title1, (String) title2);
    }

    // Compares character by character; Chinese numerals one to ten are compared by their value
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

        // Nulls sort first. Null vs null gives -1-(-1)=0, null vs text gives -1-0=-1, and text vs
        // null gives 0-(-1)=1.
        if (title1 == null || title2 == null) {

            result = a1 - b;

            return result;
        }

        // Only the common prefix is compared, so "第一" and "第一课" compare equal.
        for (int i = 0; i < Math.min(l1, l2); i++) {

            String t1 = title1.substring(i, i + 1);
            String t2 = title2.substring(i, i + 1);

            int c1 = parseChineseNumber(t1);
            int c2 = parseChineseNumber(t2);

            // A numeral vs another character compares its value against 0, so numerals sort after
            // other characters. "三" vs "十" gives 3-10=-7. "十一" is read digit by digit as 10 then
            // 1.
            if (c1 == 0 && c2 == 0) {

                if (t1.compareTo(t2) != 0)
                    return t1.compareTo(t2);

            } else if (c1 != c2) {

                return c1 - c2;
            }
        }

        return result;
    }

    /**
     * Takes one character; whitespace trims to "" and returns 0.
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
