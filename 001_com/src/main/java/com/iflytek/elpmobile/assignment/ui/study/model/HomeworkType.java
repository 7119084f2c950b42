/*
 * String constants that name homework types, each labelled with a Chinese comment, plus two
 * subject codes for junior and senior English. They are bare values for other code to compare
 * against, and nothing in this class validates or maps them.
 */
package com.iflytek.elpmobile.assignment.ui.study.model;

public class HomeworkType {
    public static final String HOMEWORK_CUSTOM_ON = "custom_on";                        //布置作业
    public static final String HOMEWORK_CUSTOM_OFF = "custom_off";                      //随堂练习
    public static final String HOMEWORK_AFTER = "after";                                //课后作业
    public static final String HOMEWORK_JIAOFU = "jiaofu";                              //教辅
    public static final String HOMEWORK_SUMMER = "summer";                              //假期作业
    public static final String ENGLISH_AUTO_HOMEWORK = "english_auto";                  //自动作业
    public static final String HOMEWORK_VIRTUAL_OFF = "virtual_off";                    //在线测试（作业检测与作业本）
    public static final String HOMEWORK_VIDEO = "video";                                //精准讲练
    public static final String HOMEWORK_SCAN = "scan"; //扫描作业
    public static final String HOMEWORK_ZHUANTI="zhuanti";//专题讲练
    public static final String HOMEWORK_MICROVIDEO="microVideo";//微课视频
    public static final String HOMEWORK_AFTER_EXAM_ON = "after_exam_on";                //课后测试（作业检测与作业本）
    public static final String HOMEWORK_AFTER_EXAM_OFF = "after_exam_off";              //考试自评

    /**
     * These two are subject codes, not homework types; they sit in the same class only as shared
     * constants.
     */
    public static final String JUNIOR_ENGLISH = "030410";                               //初中英语
    public static final String SENIOR_ENGLISH = "030508";                               //高中英语
}
