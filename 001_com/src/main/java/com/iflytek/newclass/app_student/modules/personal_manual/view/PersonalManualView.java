package com.iflytek.newclass.app_student.modules.personal_manual.view;

import com.iflytek.newclass.app_student.modules.personal_manual.model.vo.response.PersonalManualResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.IAddPresenterView;

/**
 * The report of a personal-manual homework; showMessage tells why it could not be loaded.
 */
public interface PersonalManualView extends IAddPresenterView {

    void showReport(PersonalManualResponse response);

    void showMessage(String msg);
}
