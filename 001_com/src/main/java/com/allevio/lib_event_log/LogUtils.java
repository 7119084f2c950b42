/*
 * Defines string codes for teacher and student modules, the keys for extra log info, and numbered
 * event codes, plus one helper that logs a click on a single student's report. The helper builds a
 * message with MessageBuilder by setting a module id and an event id and adding three info
 * entries, then passes the built message to LoggerStatic.doLog. Event ids are not used on their
 * own but are joined to a module code as text.
 */
package com.allevio.lib_event_log;

import com.iflytek.newclass.app_student.plugin.event_log.MessageBuilder;

import com.iflytek.loggerstatic.LoggerStatic;

public class LogUtils {

    /**
     * Teacher module codes run from 1001 to 1007. Several hold the same strings as EVENT_1001 to
     * EVENT_1007, so a value alone does not tell which group it came from.
     */
    public static final String TEA_MODULE_LOGIN = "1001";
    public static final String TEA_MODULE_ARRANGE = "1002";
    public static final String TEA_MODULE_HW_LIST = "1003";
    public static final String TEA_MODULE_CORRECT = "1004";
    public static final String TEA_MODULE_REPORT = "1005";
    public static final String TEA_MODULE_MINE = "1006";
    public static final String TEA_MODULE_IMPROVE = "1007";

    /**
     * Student module codes use the 2001 to 2004 range, which keeps them apart from the teacher
     * codes.
     */
    public static final String STU_MODULE_LOGIN = "2001";
    public static final String STU_MODULE_HW_LIST = "2002";
    public static final String STU_MODULE_STUDY_SITUATION = "2003";
    public static final String STU_MODULE_WRONG_BOOK = "2004";

    /**
     * Keys for the info entries that are added to a message with addInfo.
     */
    public static final String HW_ID = "hw_id";
    public static final String CLASS_ID = "class_id";
    public static final String HW_TYPE = "hw_type";
    public static final String Stu_Hw_Id = "stu_hw_id";

    /**
     * An event code is joined to a module code by string concatenation rather than added as a
     * number, so "1005" followed by "1004" gives "10051004".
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

    public static final String EVENT_1020 = "1020";
    public static final String EVENT_1021 = "1021";


    public static final String EVENT_1024 = "1024";
    public static final String EVENT_1025 = "1025";
    public static final String EVENT_1026 = "1026";
    public static final String EVENT_1027 = "1027";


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


    // 点击单个学生报告
    public static void clickSingleStuReportLog(String hwId, String classId, String hwType) {
        // The module id is "1005", and the event id is "1005" + "1004" = "10051004". The three
        // arguments are stored under hw_id, class_id and hw_type in the order given.
        LoggerStatic.doLog(new MessageBuilder().setModuleId(LogUtils.TEA_MODULE_REPORT).setEventId(LogUtils
                .TEA_MODULE_REPORT + LogUtils.EVENT_1004)
                .addInfo(LogUtils.HW_ID, hwId).addInfo(LogUtils.CLASS_ID, classId).addInfo(LogUtils.HW_TYPE, hwType)
                .build());
    }


}
