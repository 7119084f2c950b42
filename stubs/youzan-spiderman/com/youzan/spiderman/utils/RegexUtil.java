// Stand-in for the Youzan SDK's web-resource cache module (spiderman; not served by any registry): regular-expression helper.
package com.youzan.spiderman.utils;

import java.util.regex.Pattern;

public final class RegexUtil {

    private RegexUtil() {
    }

    /** Whether the pattern is found in text (a bad pattern throws PatternSyntaxException). */
    public static boolean isMatch(String pattern, String text) {
        return pattern != null && text != null && Pattern.compile(pattern).matcher(text).find();
    }
}
