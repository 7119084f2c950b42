// Stand-in for the Youzan SDK's web-resource cache module (spiderman; not served by any registry): string helper.
package com.youzan.spiderman.utils;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
