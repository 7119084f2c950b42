/*
 * Declares result codes and an error-info string as interface constants.
 */
package com.iflytek.elpmobile.framework.network;

public interface NetworkErrorCode {

    interface ErrorInfo {
        String BAD_REQUEST_PARAM = "BAD_REQUEST_PARAM";
    }

    public int SUCCESS          = 0;
    public int FAILURE          = 1;

    public int ERROR_UNKNOWN    = -1;
    /**
     * These four are hexadecimal literals, so ERROR_CODE_600001 equals 6291457, not 600001.
     */
    public int ERROR_CODE_600001     = 0x600001;
    public int ERROR_CODE_700001     = 0x700001;
    public int ERROR_CODE_700002     = 0x700002;
    public int ERROR_CODE_700003     = 0x700003;

}
