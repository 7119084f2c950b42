/*
 * Callback methods a view implements around a student-info initialization request: one signals the
 * start, one receives an InitStudentInfoResponse and one receives an ApiException, on top of
 * IAddPresenterView.
 */
package com.iflytek.newclass.app_student.modules.homepage.iview;

import com.iflytek.newclass.app_student.modules.homepage.vo.response.InitStudentInfoResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.IAddPresenterView;

public interface IInitStudengInfoView extends IAddPresenterView {

    void onInitStudentInfoStart();

    void onInitStudentInfoReturn(InitStudentInfoResponse initStudentInfoResponse);

    void onInitStudentInfoError(ApiException apiException);

}
