/*
 * Base row model for the mark-error list; type picks title, image or add, and is transient, so
 * Gson skips it.
 */
package com.iflytek.app_student.modules.punchHomework.model;

public class MarkErrorAdapterModel {

    //数据模型本身的类型
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_IMG = 2;
    public static final int TYPE_ADD = 3;

    public transient int type;

    public transient QuestionModel pModel;

}
