package com.iflytek.newclass.app_student.modules.homepage.iview;

import com.iflytek.app_student.modules.homepage.model.vo.StudentQualifiedResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.IAddPresenterView;

/**
 * How many of the student homeworks are qualified.
 */
public interface QualifiedView extends IAddPresenterView {

    void onQualifiedLoaded(StudentQualifiedResponse result);

    void onQualifiedFailed(ApiException e);
}
