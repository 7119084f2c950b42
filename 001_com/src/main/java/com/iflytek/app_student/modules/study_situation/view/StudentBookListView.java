/*
 * Callbacks that StudentBookListPresenter uses to return a student's book list or an ApiException,
 * plus a loading hook.
 */
package com.iflytek.app_student.modules.study_situation.view;

import com.iflytek.app_student.modules.study_situation.model.vo.StudentBookListResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface StudentBookListView extends IAddPresenterView {

    void onStudentBookListLoaded(StudentBookListResponse response);

    void onStudentBookListError(ApiException e);

    /**
     * StudentBookListPresenter does not call this.
     */
    void showLoading();

}
