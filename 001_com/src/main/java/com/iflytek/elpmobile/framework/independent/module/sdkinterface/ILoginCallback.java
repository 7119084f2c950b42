package com.iflytek.elpmobile.framework.independent.module.sdkinterface;

// Written from its callers (members to be filled from their uses).
public interface ILoginCallback {

    void onGetLoginInfoSuccess(com.iflytek.elpmobile.framework.independent.module.module.CommonLoginBean loginBean);

    void onGetLoginInfoFail(int errorCode, String failedMsg);
}
