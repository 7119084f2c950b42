package com.iflytek.xrx.module_user_manager.teacher.iview;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.xrx.module_user_manager.teacher.model.vo.TeacherUserResponse;

public interface ITeacherUserView extends IAddPresenterView {

    void onTeacherUserStart();

    void onTeacherUserSuccess(TeacherUserResponse response);

    void onTeacherUserError(String errorMsg);
}
