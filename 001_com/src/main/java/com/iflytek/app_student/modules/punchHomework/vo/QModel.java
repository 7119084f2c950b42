/*
 * Question record that mirrors MarkErrorQuestion but keeps its images as MModel objects.
 */
package com.iflytek.app_student.modules.punchHomework.vo;

import java.util.List;

public class QModel {

    public boolean isMark;
    public String questionId;
    public int questionOrder;
    public List<MModel> imageList;

}
