package com.iflytek.elpmobile.framework.independent.module.sdkinterface;

// Written from its callers.
public class ILoginInterface {



    public void onLoginSuccess(java.lang.String arg0, java.lang.String arg1) {
    }

    public void onUpdateLoginInfo(com.iflytek.elpmobile.framework.independent.module.module.SdkLoginHelper arg0) {
    }

    public void onLoginFail(int arg0, java.lang.String arg1, com.iflytek.oauth.bean.LoginBean arg2) {
    }
}
