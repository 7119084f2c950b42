package com.iflytek.newclass.app_student.modules.wrong_book.view;

import com.iflytek.app_student.modules.wrong_book.model.WrongBookSubjectModel;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.IAddPresenterView;
import java.util.List;

/**
 * The wrong-topic book home: the subjects that have wrong topics.
 */
public interface WrongBookView extends IAddPresenterView {

    void showSubjects(List<WrongBookSubjectModel> list);

    void showError(ApiException e);
}
