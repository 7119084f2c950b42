/*
 * Callback through which the host login side returns a sign map or an error code and message, for
 * first sign-in and for renewal.
 */
package com.iflytek.elpmobile.pocket.ui.independent.module.login.logininterface;

import java.util.Map;

public interface IGetLoginSignInterface {
    public void OnGetSignSuccess(Map<String, String> signMap);
    public void OnGetSignFailure(int errorCode, String errorMsg);
    public void OnUpdateSignSuccess(Map<String, String> signMap);
    public void OnUpdateSignFailure(int errorCode, String errorMsg);
}
