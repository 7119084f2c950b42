/*
 * Declares string constants for event codes, event names and route paths, grouped into nested
 * interfaces with no behaviour or shared state. The FdEventCodes groups run from 24 down to 01.
 * Each constant's value is its own name with the CODE_ prefix removed, as in CODE_FD18007 =
 * "FD18007", and KEventCodes follows the same rule. EventNames and RouteUrls hold parallel
 * strings: most event names reappear in a route path, for example enter_task_level in
 * /app/enter/task/level. All fields are compile-time constants, so their values are copied into
 * callers at compile time and a change here needs those callers rebuilt.
 */
package com.iflytek.elpmobile.framework.utils.analytics;

/**
 * Implementing EventCodes alone does not bring the nested constants into scope. Callers either
 * qualify them, as EventCodes.FdEventCodes18.CODE_FD18001, or implement the nested interface they
 * need.
 */
public interface EventCodes {

    /**
     * Besides the FD24 codes, this group holds five FD25 codes: FD25001, FD25007, FD25008, FD25016
     * and FD25017. Declaration order is not numeric. The FD24 numbering jumps from FD24005 to
     * FD24007 and goes up to FD24026.
     */
    interface FdEventCodes24 {

        String CODE_FD25016 = "FD25016";

        String CODE_FD25017 = "FD25017";

        String CODE_FD24025 = "FD24025";

        String CODE_FD24026 = "FD24026";

        String CODE_FD24001 = "FD24001";

        String CODE_FD24002 = "FD24002";

        String CODE_FD24003 = "FD24003";

        String CODE_FD24004 = "FD24004";

        String CODE_FD24005 = "FD24005";

        String CODE_FD24007 = "FD24007";

        String CODE_FD24008 = "FD24008";

        String CODE_FD24009 = "FD24009";

        String CODE_FD24010 = "FD24010";

        String CODE_FD24011 = "FD24011";

        String CODE_FD24012 = "FD24012";

        String CODE_FD24013 = "FD24013";

        String CODE_FD24014 = "FD24014";

        String CODE_FD24015 = "FD24015";

        String CODE_FD24016 = "FD24016";

        String CODE_FD24017 = "FD24017";

        String CODE_FD24018 = "FD24018";

        String CODE_FD24019 = "FD24019";

        String CODE_FD24020 = "FD24020";

        String CODE_FD24021 = "FD24021";

        String CODE_FD24022 = "FD24022";

        String CODE_FD24023 = "FD24023";

        String CODE_FD24024 = "FD24024";

        String CODE_FD25001 = "FD25001";

        String CODE_FD25007 = "FD25007";

        String CODE_FD25008 = "FD25008";
    }

    /**
     * Eight codes, FD23001 through FD23008; FdEventCodes17 and FdEventCodes12 also hold eight
     * contiguous codes each.
     */
    interface FdEventCodes23 {

        String CODE_FD23001 = "FD23001";

        String CODE_FD23002 = "FD23002";

        String CODE_FD23003 = "FD23003";

        String CODE_FD23004 = "FD23004";

        String CODE_FD23005 = "FD23005";

        String CODE_FD23006 = "FD23006";

        String CODE_FD23007 = "FD23007";

        String CODE_FD23008 = "FD23008";
    }

    /**
     * Ten codes, FD22001 through FD22010, with no gaps.
     */
    interface FdEventCodes22 {

        String CODE_FD22001 = "FD22001";

        String CODE_FD22002 = "FD22002";

        String CODE_FD22003 = "FD22003";

        String CODE_FD22004 = "FD22004";

        String CODE_FD22005 = "FD22005";

        String CODE_FD22006 = "FD22006";

        String CODE_FD22007 = "FD22007";

        String CODE_FD22008 = "FD22008";

        String CODE_FD22009 = "FD22009";

        String CODE_FD22010 = "FD22010";
    }

    interface FdEventCodes21 {

        String CODE_FD21001 = "FD21001";

        String CODE_FD21002 = "FD21002";

        String CODE_FD21003 = "FD21003";
    }

    interface FdEventCodes19 {

        String CODE_FD19001 = "FD19001";

        String CODE_FD19002 = "FD19002";

        String CODE_FD19003 = "FD19003";
    }

    /**
     * Twenty codes, FD18001 through FD18020, the longest contiguous run in this file.
     */
    interface FdEventCodes18 {

        String CODE_FD18001 = "FD18001";

        String CODE_FD18002 = "FD18002";

        String CODE_FD18003 = "FD18003";

        String CODE_FD18004 = "FD18004";

        String CODE_FD18005 = "FD18005";

        String CODE_FD18006 = "FD18006";

        String CODE_FD18007 = "FD18007";

        String CODE_FD18008 = "FD18008";

        String CODE_FD18009 = "FD18009";

        String CODE_FD18010 = "FD18010";

        String CODE_FD18011 = "FD18011";

        String CODE_FD18012 = "FD18012";

        String CODE_FD18013 = "FD18013";

        String CODE_FD18014 = "FD18014";

        String CODE_FD18015 = "FD18015";

        String CODE_FD18016 = "FD18016";

        String CODE_FD18017 = "FD18017";

        String CODE_FD18018 = "FD18018";

        String CODE_FD18019 = "FD18019";

        String CODE_FD18020 = "FD18020";
    }

    interface FdEventCodes17 {

        String CODE_FD17001 = "FD17001";

        String CODE_FD17002 = "FD17002";

        String CODE_FD17003 = "FD17003";

        String CODE_FD17004 = "FD17004";

        String CODE_FD17005 = "FD17005";

        String CODE_FD17006 = "FD17006";

        String CODE_FD17007 = "FD17007";

        String CODE_FD17008 = "FD17008";
    }

    /**
     * Five codes, FD16001 through FD16005; FdEventCodes04 has the same size.
     */
    interface FdEventCodes16 {

        String CODE_FD16001 = "FD16001";

        String CODE_FD16002 = "FD16002";

        String CODE_FD16003 = "FD16003";

        String CODE_FD16004 = "FD16004";

        String CODE_FD16005 = "FD16005";
    }

    interface FdEventCodes15 {

        String CODE_FD15001 = "FD15001";

        String CODE_FD15002 = "FD15002";
    }

    interface FdEventCodes14 {

        String CODE_FD14001 = "FD14001";

        String CODE_FD14002 = "FD14002";

        String CODE_FD14003 = "FD14003";
    }

    /**
     * Holds a single code, FD13001; FdEventCodes05 likewise holds only FD05001.
     */
    interface FdEventCodes13 {

        String CODE_FD13001 = "FD13001";
    }

    interface FdEventCodes12 {

        String CODE_FD12001 = "FD12001";

        String CODE_FD12002 = "FD12002";

        String CODE_FD12003 = "FD12003";

        String CODE_FD12004 = "FD12004";

        String CODE_FD12005 = "FD12005";

        String CODE_FD12006 = "FD12006";

        String CODE_FD12007 = "FD12007";

        String CODE_FD12008 = "FD12008";
    }

    /**
     * Nineteen codes, FD11001 through FD11019.
     */
    interface FdEventCodes11 {

        String CODE_FD11001 = "FD11001";

        String CODE_FD11002 = "FD11002";

        String CODE_FD11003 = "FD11003";

        String CODE_FD11004 = "FD11004";

        String CODE_FD11005 = "FD11005";

        String CODE_FD11006 = "FD11006";

        String CODE_FD11007 = "FD11007";

        String CODE_FD11008 = "FD11008";

        String CODE_FD11009 = "FD11009";

        String CODE_FD11010 = "FD11010";

        String CODE_FD11011 = "FD11011";

        String CODE_FD11012 = "FD11012";

        String CODE_FD11013 = "FD11013";

        String CODE_FD11014 = "FD11014";

        String CODE_FD11015 = "FD11015";

        String CODE_FD11016 = "FD11016";

        String CODE_FD11017 = "FD11017";

        String CODE_FD11018 = "FD11018";

        String CODE_FD11019 = "FD11019";
    }

    /**
     * Sixteen codes, FD10001 through FD10016; FdEventCodes03 has the same count and numbering
     * pattern.
     */
    interface FdEventCodes10 {

        String CODE_FD10001 = "FD10001";

        String CODE_FD10002 = "FD10002";

        String CODE_FD10003 = "FD10003";

        String CODE_FD10004 = "FD10004";

        String CODE_FD10005 = "FD10005";

        String CODE_FD10006 = "FD10006";

        String CODE_FD10007 = "FD10007";

        String CODE_FD10008 = "FD10008";

        String CODE_FD10009 = "FD10009";

        String CODE_FD10010 = "FD10010";

        String CODE_FD10011 = "FD10011";

        String CODE_FD10012 = "FD10012";

        String CODE_FD10013 = "FD10013";

        String CODE_FD10014 = "FD10014";

        String CODE_FD10015 = "FD10015";

        String CODE_FD10016 = "FD10016";
    }

    /**
     * Three codes, as in FdEventCodes08, FdEventCodes14, FdEventCodes19, FdEventCodes21 and
     * FdEventCodes02.
     */
    interface FdEventCodes09 {

        String CODE_FD09001 = "FD09001";

        String CODE_FD09002 = "FD09002";

        String CODE_FD09003 = "FD09003";
    }

    interface FdEventCodes08 {

        String CODE_FD08001 = "FD08001";

        String CODE_FD08002 = "FD08002";

        String CODE_FD08003 = "FD08003";
    }

    interface FdEventCodes07 {

        String CODE_FD07001 = "FD07001";

        String CODE_FD07002 = "FD07002";
    }

    interface FdEventCodes06 {

        String CODE_FD06001 = "FD06001";

        String CODE_FD06002 = "FD06002";

        String CODE_FD06003 = "FD06003";

        String CODE_FD06004 = "FD06004";
    }

    interface FdEventCodes05 {

        String CODE_FD05001 = "FD05001";
    }

    interface FdEventCodes04 {

        String CODE_FD04001 = "FD04001";

        String CODE_FD04002 = "FD04002";

        String CODE_FD04003 = "FD04003";

        String CODE_FD04004 = "FD04004";

        String CODE_FD04005 = "FD04005";
    }

    interface FdEventCodes03 {

        String CODE_FD03001 = "FD03001";

        String CODE_FD03002 = "FD03002";

        String CODE_FD03003 = "FD03003";

        String CODE_FD03004 = "FD03004";

        String CODE_FD03005 = "FD03005";

        String CODE_FD03006 = "FD03006";

        String CODE_FD03007 = "FD03007";

        String CODE_FD03008 = "FD03008";

        String CODE_FD03009 = "FD03009";

        String CODE_FD03010 = "FD03010";

        String CODE_FD03011 = "FD03011";

        String CODE_FD03012 = "FD03012";

        String CODE_FD03013 = "FD03013";

        String CODE_FD03014 = "FD03014";

        String CODE_FD03015 = "FD03015";

        String CODE_FD03016 = "FD03016";
    }

    interface FdEventCodes02 {

        String CODE_FD02001 = "FD02001";

        String CODE_FD02002 = "FD02002";

        String CODE_FD02003 = "FD02003";
    }

    /**
     * Twelve codes, FD01001 through FD01012, in the lowest-numbered FD group.
     */
    interface FdEventCodes01 {

        String CODE_FD01001 = "FD01001";

        String CODE_FD01002 = "FD01002";

        String CODE_FD01003 = "FD01003";

        String CODE_FD01004 = "FD01004";

        String CODE_FD01005 = "FD01005";

        String CODE_FD01006 = "FD01006";

        String CODE_FD01007 = "FD01007";

        String CODE_FD01008 = "FD01008";

        String CODE_FD01009 = "FD01009";

        String CODE_FD01010 = "FD01010";

        String CODE_FD01011 = "FD01011";

        String CODE_FD01012 = "FD01012";
    }

    /**
     * A separate series of four codes, K1000 through K1003, numbered from 1000 rather than from
     * 001 like the FD groups.
     */
    interface KEventCodes {

        String CODE_K1000 = "K1000";

        String CODE_K1001 = "K1001";

        String CODE_K1002 = "K1002";

        String CODE_K1003 = "K1003";
    }

    /**
     * PAY has no matching path in RouteUrls. DRAG_SEEKBAR is upper case while its route ends in
     * lower-case drag_seekbar, so a name and its path cannot be turned into each other by simple
     * concatenation.
     */
    interface EventNames {

        String OPEN_EXAM_REPORT = "open_exam_report";

        String ENTER_TASK_LEVEL = "enter_task_level";

        String ENTER_TASK_LIST = "enter_task_list";

        String PAY = "pay";

        String RECEIVED = "received";

        String OPENED = "opened";

        String DRAG_SEEKBAR = "DRAG_SEEKBAR";
    }

    /**
     * Every path begins with a slash; ROUTE_DRAG_SEEKBAR starts with /homework, while the others
     * start with /app.
     */
    interface RouteUrls {

        /**
         * The two report routes share /app/open/exam/report and differ only in the last segment,
         * singleSubject or allSubject.
         */
        String ROUTE_SINGLE_SUBJECT_REPORT = "/app/open/exam/report/singleSubject";

        String ROUTE_ALL_SUBJECT_REPORT = "/app/open/exam/report/allSubject";

        String ROUTE_ENTER_LEVEL = "/app/enter/task/level";

        String ROUTE_TASK_LIST_ALL = "/app/enter/task/list/allSubject";

        /**
         * ROUTE_RECEIVED and ROUTE_OPENED end in "msgId=", so a message id must be appended:
         * "/app/received?msgId=" + "42" gives "/app/received?msgId=42". An id containing reserved
         * URL characters needs URL encoding first.
         */
        String ROUTE_RECEIVED = "/app/received?msgId=";

        String ROUTE_OPENED = "/app/opened?msgId=";

        String ROUTE_DRAG_SEEKBAR="/homework/study/android/videoplay/drag_seekbar";
    }
}
