/*
 * Integer homework type codes: 0 means no type set, then arrange, correct and submit.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.db;

public class HomeworkConstants {

    //作业类型：
    //未设置类型
    public final static int TYPE_UNKNOWN = 0;
    // 班级布置作业
    public final static int TYPE_ARRANGE = 1;
    // 上课批改作业
    public final static int TYPE_CORRECT = 2;
    // 学生提交作业
    public final static int TYPE_SUBMIT = 3;
}
