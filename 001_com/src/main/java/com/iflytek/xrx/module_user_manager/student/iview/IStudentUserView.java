package com.iflytek.xrx.module_user_manager.student.iview;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.xrx.module_user_manager.student.model.vo.StudentUserResponse;

public interface IStudentUserView extends IAddPresenterView {

    void onStudentUserStart();

    void onStudentUserSuccess(StudentUserResponse result);

    void onStudentUserError(String errorMsg);
}
