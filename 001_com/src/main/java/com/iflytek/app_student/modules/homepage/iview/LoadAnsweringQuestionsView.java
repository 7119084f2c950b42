/*
 * Callbacks for the student answering-questions list: deliver the loaded response, report an
 * ApiException, or switch the implementing screen to its empty state.
 */
package com.iflytek.app_student.modules.homepage.iview;

import com.iflytek.app_student.modules.homepage.model.vo.LoadStudentAnsweringQuestionsResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface LoadAnsweringQuestionsView extends IAddPresenterView {
    void showAnsweringQuestions(LoadStudentAnsweringQuestionsResponse result);
    void showAnsweringQuestionsError(ApiException e);
    void showEmptyState();
}
