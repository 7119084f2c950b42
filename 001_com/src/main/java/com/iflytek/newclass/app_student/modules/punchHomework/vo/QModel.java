/*
 * Question entry with id, order, mark flag and a list of MModel images.
 */
package com.iflytek.newclass.app_student.modules.punchHomework.vo;

import java.util.List;

public class QModel {
    public String questionId;
    public int questionOrder;
    public boolean isMark;
    public List<MModel> imageList;
}
