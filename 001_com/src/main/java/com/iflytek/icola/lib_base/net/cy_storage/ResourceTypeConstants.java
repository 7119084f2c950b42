/*
 * Integer codes 1 through 10 for kinds of resource: questions, answers, student answers and their
 * initial form, comments, corrections, revisions and downloads.
 */
package com.iflytek.icola.lib_base.net.cy_storage;

public class ResourceTypeConstants {

    public static final int RES_TYPE_QUES = 1;
    public static final int RES_TYPE_ANS = 2;
    public static final int RES_TYPE_STU_ANS = 3;
    public static final int RES_TYPE_STU_COMMENT = 4;
    public static final int RES_TYPE_HW_COMMENT = 5;
    public static final int RES_TYPE_STU_CORRECT = 6;
    public static final int RES_TYPE_STU_REVISE = 7;
    public static final int RES_TYPE_TEA_REVISAL = 8;
    public static final int RES_TYPE_HW_DOWNLOAD = 9;
    public static final int RES_TYPE_STU_ANS_INITIAL = 10;

}
