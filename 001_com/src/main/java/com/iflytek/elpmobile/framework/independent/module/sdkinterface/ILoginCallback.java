package com.iflytek.elpmobile.framework.independent.module.sdkinterface;

/** Told the outcome of asking the sign-in SDK for the login info (the bean to log in with, or an error). */
public interface ILoginCallback {

    void onGetLoginInfoSuccess(com.iflytek.elpmobile.framework.independent.module.module.CommonLoginBean loginBean);

    void onGetLoginInfoFail(int errorCode, String failedMsg);
}
