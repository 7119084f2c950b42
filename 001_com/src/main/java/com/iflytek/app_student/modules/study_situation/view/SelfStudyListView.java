/*
 * Callbacks that SelfStudyListPresenter uses to return a page of self-study records or an
 * ApiException.
 */
package com.iflytek.app_student.modules.study_situation.view;

import com.iflytek.app_student.modules.study_situation.model.vo.SelfStudyListResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface SelfStudyListView extends IAddPresenterView {

    void onSelfStudyListLoaded(SelfStudyListResponse response);
    void onSelfStudyListError(ApiException e);
}
