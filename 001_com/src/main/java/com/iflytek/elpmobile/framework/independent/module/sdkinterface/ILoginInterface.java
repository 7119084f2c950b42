package com.iflytek.elpmobile.framework.independent.module.sdkinterface;

import com.iflytek.elpmobile.framework.independent.module.module.SdkLoginHelper;
import com.iflytek.oauth.bean.LoginBean;

/**
 * Told the outcome of a sign-in through SdkLoginHelper: success (the user info answer and the
 * sign-in service's user name), a renewed login (the helper to log in again with), or a failure.
 */
public interface ILoginInterface {

    void onLoginSuccess(String userInfo, String thirdUserName);

    void onUpdateLoginInfo(SdkLoginHelper helper);

    void onLoginFail(int errorCode, String errorMsg, LoginBean loginBean);
}
