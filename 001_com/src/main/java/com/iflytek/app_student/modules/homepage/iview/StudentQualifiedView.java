/*
 * Callbacks that pass a student-qualified response, or the ApiException from a failed request,
 * from a presenter to the implementing screen.
 */
package com.iflytek.app_student.modules.homepage.iview;

import com.iflytek.app_student.modules.homepage.model.vo.StudentQualifiedResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface StudentQualifiedView extends IAddPresenterView {
    void showStudentQualified(StudentQualifiedResponse result);
    void showStudentQualifiedError(ApiException e);

}
