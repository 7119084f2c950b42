/*
 * Callbacks for the subject list: the mapped WrongBookSubjectModel list, possibly empty, on
 * success, or the ApiException on failure.
 */
package com.iflytek.app_student.modules.wrong_book.view;

import com.iflytek.app_student.modules.wrong_book.model.WrongBookSubjectModel;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

import java.util.List;

public interface WrongBookSubjectView extends IAddPresenterView {
    void showSubjects(List<WrongBookSubjectModel> data);
    void showSubjectsError(ApiException e);
}
