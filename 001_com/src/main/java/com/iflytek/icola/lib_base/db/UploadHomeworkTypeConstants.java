/*
 * Integer codes for homework types, numbered 1 to 13 with no gaps or repeats, each named by the
 * comment above it. The codes are stored and compared as plain ints, so renumbering one changes
 * the meaning of any value already saved under the old number.
 */
package com.iflytek.icola.lib_base.db;

public class UploadHomeworkTypeConstants {


    /**
     * 作业类型:学试打包
     */
    public static final int HW_TYPE_PACK = 1;

    /**
     * 作业类型:精选作业
     */
    public static final int HW_TYPE_CHOOSE=2;

    /**
     * 作业类型：定制作业
     */
    public static final int HW_TYPE_CUSTOM=3;

    /**
     * 作业类型：知识点作业
     */
    public static final int HW_TYPE_EXAMPOINT=4;

    /**
     * 作业类型：个性化习题作业
     */
    public static final int HW_TYPE_INDIVIDUATION=5;

    /***
     * 作业类型：听力测评
     */
    public static final int HW_TYPE_AUDIO=6;

    /**
     * 作业类型：日常作业
     */
    public static final int HW_TYPE_AUTOPAPER=7;

    /**
     * 作业类型：错题重做
     * */
    public static final int HW_TYPE_ERRORQUES=8;

    /**
     * 作业类型：错题练习
     * */
    public static final int HW_TYPE_ERROREXPAND=9;

    /**
     * 作业类型：层级作业
     * */
    public static final int HW_TYPE_LAYER=10;


    /**
     * 作业类型：教研作业
     */
    public static final int HW_TYPE_SCHOOL=11;

    /**
     * 作业类型：巩固弱项
     */
    public static final int HW_TYPE_CONSOLIDATION_WEAK=12;

    /**
     * 作业类型：打卡
     */
    public static final int HW_TYPE_PUNCH=13;


}
