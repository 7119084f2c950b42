/*
 * Shared row base; type chooses a title, image or add row. Both fields are transient.
 */
package com.iflytek.newclass.app_student.modules.punchHomework.model;

public class MarkErrorAdapterModel {
   public final static int TYPE_TITLE = 1;
   public final static int TYPE_IMG   = 2;
   public final static int TYPE_ADD   = 3;

   public transient int type;
   public transient QuestionModel pModel;
}
