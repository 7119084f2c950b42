package com.iflytek.newclass.app_student.modules.study_situation.view;

import com.iflytek.newclass.app_student.modules.study_situation.model.vo.SelfStudyListResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.IAddPresenterView;

/**
 * A page of the self-study list of one chapter.
 */
public interface SelfStudyListView extends IAddPresenterView {

    void onLoadSuccess(SelfStudyListResponse response);

    void onLoadFailure(ApiException e);
}
