package com.iflytek.xrx.module_user_manager.common.iview;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.xrx.module_user_manager.common.model.vo.LoginResponse;

public interface ILoginView extends IAddPresenterView {

    void onLoginStart();

    void onLoginSuccess(LoginResponse result);

    void onLoginError(String errorMsg);
}
