/*
 * Defines only String constants and has no methods. CLASS_ID, HW_ID, HW_TYPE, Stu_Hw_Id and
 * TOPIC_ID are key names for extra info entries. The EVENT_ constants are event ids, and the
 * STU_MODULE_ and TEA_MODULE_ constants are module ids. Since every value is a compile-time
 * constant, callers get the literal inlined, so changing a value here only takes effect once those
 * callers are recompiled. Several values are shared between groups, so compare the group a value
 * came from, not just its string.
 */
package com.iflytek.newclass.app_student.plugin.event_log;

/**
 * Nothing here is instantiated or mutated; all members are public static final Strings read
 * directly by other code.
 */
public class LogUtils {

    // 班级ID
    public static final String CLASS_ID = "class_id";
    // 作业ID
    public static final String HW_ID = "hw_id";
    // 作业类型
    public static final String HW_TYPE = "hw_type";
    // 学生作业ID
    public static final String Stu_Hw_Id = "stu_hw_id";
    // 题ID
    public static final String TOPIC_ID = "topicId";
    /**
     * Each EVENT_ constant's value is the digits in its own name, for example EVENT_1016 holds
     * "1016", so the name and the sent id always match.
     */
    public static final String EVENT_1001 = "1001";
    public static final String EVENT_1002 = "1002";
    public static final String EVENT_1003 = "1003";
    public static final String EVENT_1004 = "1004";
    public static final String EVENT_1005 = "1005";
    public static final String EVENT_1006 = "1006";
    public static final String EVENT_1007 = "1007";
    public static final String EVENT_1008 = "1008";
    public static final String EVENT_1009 = "1009";
    public static final String EVENT_1010 = "1010";
    public static final String EVENT_1011 = "1011";
    public static final String EVENT_1012 = "1012";
    public static final String EVENT_1013 = "1013";
    public static final String EVENT_1014 = "1014";
    public static final String EVENT_1015 = "1015";
    public static final String EVENT_1016 = "1016";

    public static final String EVENT_1017 = "1017";
    public static final String EVENT_1018 = "1018";
    public static final String EVENT_1019 = "1019";
    public static final String EVENT_1020 = "1020";
    public static final String EVENT_1021 = "1021";
    public static final String EVENT_1022 = "1022";
    /**
     * The sequence skips 1023: there is no EVENT_1023 constant, and 1024 follows 1022 directly.
     */
    public static final String EVENT_1024 = "1024";
    public static final String EVENT_1025 = "1025";
    public static final String EVENT_1026 = "1026";
    public static final String EVENT_1027 = "1027";
    /**
     * The sequence also skips 1028, 1029 and 1030, so EVENT_1031 follows EVENT_1027.
     */
    public static final String EVENT_1031 = "1031";
    public static final String EVENT_1032 = "1032";
    public static final String EVENT_1033 = "1033";
    public static final String EVENT_1034 = "1034";
    public static final String EVENT_1035 = "1035";
    public static final String EVENT_1036 = "1036";
    public static final String EVENT_1037 = "1037";
    public static final String EVENT_1038 = "1038";
    public static final String EVENT_1039 = "1039";
    public static final String EVENT_1040 = "1040";
    // 日志ID：用户登录
    public static final String STU_MODULE_LOGIN = "2001";
    // 日志ID：作业列表页
    public static final String STU_MODULE_HW_LIST = "2002";
    // 日志ID：学习情况页面
    public static final String STU_MODULE_STUDY_SITUATION = "2003";
    // 日志ID：错题本页面
    public static final String STU_MODULE_WRONG_BOOK = "2004";
    /**
     * The teacher module ids reuse the strings "1001" to "1007", the same values as EVENT_1001 to
     * EVENT_1007. A plain string compare cannot tell TEA_MODULE_LOGIN from EVENT_1001. When
     * MessageBuilder.setEventIdAutoAddModuleId joins a module id and an event id,
     * TEA_MODULE_ARRANGE "1002" plus EVENT_1003 "1003" gives "10021003".
     */
    public static final String TEA_MODULE_LOGIN = "1001";
    public static final String TEA_MODULE_ARRANGE = "1002";
    public static final String TEA_MODULE_HW_LIST = "1003";
    public static final String TEA_MODULE_CORRECT = "1004";
    public static final String TEA_MODULE_REPORT = "1005";
    public static final String TEA_MODULE_MINE = "1006";
    public static final String TEA_MODULE_IMPROVE = "1007";
    /**
     * The event ids resume at 1041 after the module ids and run without gaps through 1080.
     */
    public static final String EVENT_1041 = "1041";
    public static final String EVENT_1042 = "1042";
    public static final String EVENT_1043 = "1043";
    public static final String EVENT_1044 = "1044";
    public static final String EVENT_1045 = "1045";
    public static final String EVENT_1046 = "1046";
    public static final String EVENT_1047 = "1047";
    public static final String EVENT_1048 = "1048";
    public static final String EVENT_1049 = "1049";
    public static final String EVENT_1050 = "1050";
    public static final String EVENT_1051 = "1051";
    public static final String EVENT_1052 = "1052";
    public static final String EVENT_1053 = "1053";
    public static final String EVENT_1054 = "1054";
    public static final String EVENT_1055 = "1055";

    public static final String EVENT_1056 = "1056";
    public static final String EVENT_1057 = "1057";
    public static final String EVENT_1058 = "1058";

    public static final String EVENT_1059 = "1059";

    public static final String EVENT_1060 = "1060";

    public static final String EVENT_1061 = "1061";

    public static final String EVENT_1062 = "1062";
    public static final String EVENT_1063 = "1063";
    public static final String EVENT_1064 = "1064";
    public static final String EVENT_1065 = "1065";
    public static final String EVENT_1066 = "1066";
    public static final String EVENT_1067 = "1067";
    public static final String EVENT_1068 = "1068";
    public static final String EVENT_1069 = "1069";

    public static final String EVENT_1070 = "1070";

    public static final String EVENT_1071 = "1071";

    public static final String EVENT_1072 = "1072";
    public static final String EVENT_1073 = "1073";
    public static final String EVENT_1074 = "1074";
    public static final String EVENT_1075 = "1075";

    public static final String EVENT_1076 = "1076";
    public static final String EVENT_1077 = "1077";

    public static final String EVENT_1078 = "1078";
    public static final String EVENT_1079 = "1079";
    /**
     * EVENT_1080 is the highest event id defined; a new event needs a new constant here before
     * callers can reference it.
     */
    public static final String EVENT_1080 = "1080";
}
