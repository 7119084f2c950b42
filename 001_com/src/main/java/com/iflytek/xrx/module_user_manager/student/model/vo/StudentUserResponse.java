package com.iflytek.xrx.module_user_manager.student.model.vo;

import com.iflytek.newclass.app_student.plugin.user_manager.student.model.StudentUserModel;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

public class StudentUserResponse extends BaseResponse {

    private StudentUserModel result;

    public StudentUserModel getResult() {
        return result;
    }
}
