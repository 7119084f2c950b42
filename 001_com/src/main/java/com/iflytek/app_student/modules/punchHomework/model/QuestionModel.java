/*
 * A question row, typed TYPE_TITLE, with its mark flag, order and images; hasChanged is transient,
 * so Gson omits it.
 */
package com.iflytek.app_student.modules.punchHomework.model;

import java.util.List;

public class QuestionModel extends MarkErrorAdapterModel {

    public QuestionModel() {
        type = TYPE_TITLE;
    }

    public boolean isMark;
    public String questionId;
    public int questionOrder;

    public List<ImageModel> imageList;

    public transient boolean hasChanged;//本地数据和原始数据是否有了变化

}
