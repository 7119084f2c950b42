package com.iflytek.newclass.app_student.modules.study_situation.iview;

import com.iflytek.app_student.modules.study_situation.model.vo.BookChapterResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.IAddPresenterView;

/**
 * The chapters of one book with their mastery.
 */
public interface IBookChapterView extends IAddPresenterView {

    void onStudyDataStart();

    void onStudyDataEnd();

    void onChapterLoaded(BookChapterResponse data);

    void onChapterError(ApiException e);
}
