package com.iflytek.xrx.module_user_manager.teacher.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class TeacherUserRequest extends BaseRequest {

    private String token;

    public void setToken(String token) {
        this.token = token;
    }
}
