package com.iflytek.xrx.module_user_manager.common.iview;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

public interface ILogoutView extends IAddPresenterView {

    void onLogoutSuccess(BaseResponse result);

    void onLogoutError(String errorMsg);
}
