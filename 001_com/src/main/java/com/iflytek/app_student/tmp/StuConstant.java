/*
 * Process-wide mutable homework context kept in static fields; the answer card's deadline check,
 * event log and upload read whatever values are current when they run.
 */
package com.iflytek.app_student.tmp;

public class StuConstant {

    public static String data = ""; // 作业的详细数据
    public static int hwType = 0; // 作业类型
    public static String stu_hw_id = ""; // 学生作业id
    public static String hw_id = ""; // 作业ID
    public static String class_id = "";  // 班级id
    public static long end_time = 0; // 截止时间
    public static String subject_id = ""; // 科目id
    public static String subject_code = ""; // 科目代码
    /**
     * Starts at 5, the only state code for which isDeadline applies the end_time check.
     */
    public static int hwStateCode = 5; // 作业状态
    public static boolean isAllowMakeUp = false; // 是否允许补完
    public static boolean isFromDesk = false;

}
