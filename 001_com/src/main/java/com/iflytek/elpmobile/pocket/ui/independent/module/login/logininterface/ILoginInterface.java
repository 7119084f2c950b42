/*
 * Host-side login hooks: the module asks for a sign or a renewed sign with a callback, and reports
 * failures back.
 */
package com.iflytek.elpmobile.pocket.ui.independent.module.login.logininterface;

public interface ILoginInterface {
    public void OnGetLoginSign(IGetLoginSignInterface callback);
    public void OnLoginFailure(int errorCode, String errorMsg);
    public void OnUpdateLoginSign(IGetLoginSignInterface callback);
    public void OnUpdateTokenFailure(int errorCode, String errorMsg);
}
