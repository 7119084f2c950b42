/*
 * One question's mark flag and images. The constructor tags it as a title row, and hasChanged is
 * transient.
 */
package com.iflytek.newclass.app_student.modules.punchHomework.model;

import java.util.List;

public class QuestionModel extends MarkErrorAdapterModel {
  public String questionId;
  public int questionOrder;
  public boolean isMark;
  public List<ImageModel> imageList;

  public transient boolean hasChanged;

  public QuestionModel() {
    type = MarkErrorAdapterModel.TYPE_TITLE;
  }
}
