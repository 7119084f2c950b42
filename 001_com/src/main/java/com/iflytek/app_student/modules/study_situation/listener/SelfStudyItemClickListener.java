/*
 * Reports which homework a tapped self-study row refers to.
 */
package com.iflytek.app_student.modules.study_situation.listener;

public interface SelfStudyItemClickListener {

    void onItemClick(String hwId, String stuHwId);
}
