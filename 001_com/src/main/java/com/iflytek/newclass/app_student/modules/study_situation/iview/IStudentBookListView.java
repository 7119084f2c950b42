package com.iflytek.newclass.app_student.modules.study_situation.iview;

import com.iflytek.app_student.modules.study_situation.model.vo.StudentBookListResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.IAddPresenterView;

/**
 * The books (by subject and press) the student studies.
 */
public interface IStudentBookListView extends IAddPresenterView {

    void onStudyDataStart();

    void onStudyDataEnd();

    void onBookListLoaded(StudentBookListResponse data);

    void onBookListError(ApiException e);
}
