package com.iflytek.newclass.app_student.modules.homepage.iview;

import com.iflytek.app_student.modules.homepage.model.vo.LoadWorkSubjectResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.IAddPresenterView;

/**
 * The subjects the student has homework in.
 */
public interface WorkSubjectView extends IAddPresenterView {

    void onWorkSubjectLoaded(LoadWorkSubjectResponse result);

    void onWorkSubjectFailed(ApiException e);
}
