package com.iflytek.xrx.module_user_manager.common.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;
import com.iflytek.xrx.module_user_manager.common.model.LoginModel;

public class LoginResponse extends BaseResponse {

    public LoginModel result;
}
