package com.iflytek.newclass.app_student.modules.study_situation.contract;

/**
 * Opens the report of one self study of the list.
 */
public interface SelfStudyNavigator {

    void openReport(String homeWorkId, String stuHwId);
}
