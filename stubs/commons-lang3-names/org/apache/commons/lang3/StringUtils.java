// Stand-in for Apache Commons Lang 3 StringUtils under the shortened name the app's build gave it
// (a(CharSequence) = isEmpty). Only the member the code calls. commons-lang3 itself is not on the class
// path; if it is ever added to the pom, drop this file and point the caller at StringUtils.isEmpty.
package org.apache.commons.lang3;

public final class StringUtils {

    private StringUtils() {
    }

    /** isEmpty: true for null or "". */
    public static boolean a(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }
}
