/*
 * Sends homework analytics events through the shared LogInfoClient singleton and tags each one
 * with a single fixed module name. Callers pass one of the EventCode strings, or any other string,
 * to report2. report2 forwards it unchecked as the second argument and passes null as the third.
 */
package com.iflytek.elpmobile.assignment.utils;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;

public class HomeworkReport {


    /**
     * Private, so callers cannot choose the module name; report2 is the only path that uses it.
     */
    private static class ReportKey {
        public static final String MODULE_NAME = "zyzx_homework";

    }



    /**
     * The codes are plain strings, not an enum, so report2 also accepts values outside this set.
     */
    public static final class EventCode {
        public static final String EVENT_1001 = "1001";
        public static final String EVENT_1002 = "1002";
        public static final String EVENT_1003 = "1003";
        public static final String EVENT_1004 = "1004";
        public static final String EVENT_1005 = "1005";
        public static final String EVENT_1007 = "1007";
        public static final String EVENT_1008 = "1008";
        public static final String EVENT_1009 = "1009";
        public static final String EVENT_1010 = "1010";
        public static final String EVENT_1011 = "1011";
        public static final String EVENT_1012 = "1012";
        public static final String EVENT_1013 = "1013";
        public static final String EVENT_1015 = "1015";
        public static final String EVENT_1016 = "1016";
        public static final String EVENT_1017 = "1017";
        public static final String EVENT_1018 = "1018";
        public static final String EVENT_1019 = "1019";
        public static final String EVENT_1054 = "1054";
        public static final String EVENT_1055 = "1055";
        public static final String EVENT_1057 = "1057";
        public static final String EVENT_1058 = "1058";
        public static final String EVENT_1059 = "1059";
    }

    public static void report2(String param) {
        LogInfoClient.getInstance().report(ReportKey.MODULE_NAME, param, null);
    }

}
