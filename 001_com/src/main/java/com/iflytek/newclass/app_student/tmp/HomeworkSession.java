package com.iflytek.newclass.app_student.tmp;

/**
 * 当前打开的作业的信息（进程内共享的静态状态）：作业列表点开一份作业时写入，
 * 作答、拍照、提交等页面读取
 */
public class HomeworkSession {

    public static String hwId = ""; // 作业ID
    public static String stuHwId = ""; // 学生作业id
    public static String classId = ""; // 班级id
    /**
     * Epoch milliseconds. At 0, every deadline check finds the time already past.
     */
    public static long endTime = 0; // 截止时间
    public static int hwType = 0; // 作业类型
    public static int stateCode = 5; // 作业状态
    public static String subjectCode = ""; // 科目代码
    public static String subjectId = ""; // 科目id
    public static boolean isAllowMakeup = false; // 是否允许补交
    public static String questionJson = ""; // H5 传来的当前题目数据
}
