/*
 * Callbacks that BookChapterPresenter uses to return chapter mastery results or an ApiException.
 */
package com.iflytek.app_student.modules.study_situation.view;

import com.iflytek.app_student.modules.study_situation.model.vo.BookChapterResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface BookChapterView extends IAddPresenterView {
    void onBookChapterLoaded(BookChapterResponse response);
    void onBookChapterError(ApiException e);
    /**
     * Declared here, but BookChapterPresenter does not call it.
     */
    void showChapterLoading();

}
