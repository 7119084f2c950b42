package com.iflytek.xrx.module_user_manager.teacher.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;
import com.iflytek.xrx.module_user_manager.teacher.model.TeacherUserModel;

public class TeacherUserResponse extends BaseResponse {

    private TeacherUserModel result;

    public TeacherUserModel getResult() {
        return result;
    }
}
