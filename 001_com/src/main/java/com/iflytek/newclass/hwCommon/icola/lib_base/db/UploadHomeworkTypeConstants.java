/*
 * Integer codes for how uploaded homework was assembled. The values run 1 to 13 in sequence and
 * then jump to 15. No constant has the value 14.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.db;

public class UploadHomeworkTypeConstants {
    public static final int HW_TYPE_PACK = 1; // 标准/自选包

    public static final int HW_TYPE_CHOOSE = 2; // 手动勾选

    public static final int HW_TYPE_CUSTOM = 3; // 自选

    public static final int HW_TYPE_EXAMPOINT = 4; // 重难点
    /**
     * 个性化学情点
     */
    public static final int HW_TYPE_INDIVIDUATION = 5; //个性化学情点

    /**
     * 课内有声作业
     */
    public static final int HW_TYPE_AUDIO = 6; //有声作业

    /**
     * 阅读自动组卷作业
     */
    public static final int HW_TYPE_AUTOPAPER = 7; //自动组卷

    public static final int HW_TYPE_ERRORQUES = 8; // 从单题到一类题

    public static final int HW_TYPE_ERROREXPAND = 9; //从一类题到一批题

    public static final int HW_TYPE_LAYER = 10; //分层

    public static final int HW_TYPE_SCHOOL = 11; //校本作业

    public static final int HW_TYPE_CONSOLIDATION_WEAK = 12; //巩固弱点

    public static final int HW_TYPE_PUNCH_CARD = 13; //记忆打卡

    /**
     * 15、个性化组卷作业
     */
    public static final int HW_PERSONALISE_MANUAL = 15; // 个性化手动
}
