/*
 * Holds the int codes 1 through 10 that name homework resource types: questions, answers, student
 * and teacher voice comments, correction and revision data, assignment downloads and initial
 * signature uploads. Each code is distinct, and the class has only static constants and no
 * behaviour.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.net.cy_storage;

public class ResourceTypeConstants {

    /**
     * 试题
     */
    public static final int RES_TYPE_QUES = 1;

    /**
     * 正确答案
     */
    public static final int RES_TYPE_ANS = 2;

    /**
     * 学生答案
     */
    public static final int RES_TYPE_STU_ANS = 3;

    /**
     * 学生自评语音
     */
    public static final int RES_TYPE_STU_COMMENT = 4;

    /**
     * 老师评语语音
     */
    public static final int RES_TYPE_HW_COMMENT = 5;

    /**
     * 老师自动批改数据
     */
    public static final int RES_TYPE_STU_CORRECT = 6;
    /**
     * 学生订正记录数据
     */
    public static final int RES_TYPE_STU_REVISE = 7;
    /**
     * 老师订正数据
     */
    public static final int RES_TYPE_TEA_REVISAL = 8;
    /**
     * 老师布置作业文件下载
     */
    public static final int RES_TYPE_HW_DOWNLOAD = 9;
    /**
     * 学生初始化上传签字（存索引）
     */
    public static final int RES_TYPE_STU_ANS_INITIAL = 10;

}
