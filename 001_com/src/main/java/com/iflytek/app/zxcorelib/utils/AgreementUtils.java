package com.iflytek.app.zxcorelib.utils;

/** The user agreement under the name the agreement pages use: the same as {@link AgreementHelper}. */
public class AgreementUtils {

    public static AgreementHelper getInstance() {
        return AgreementHelper.getInstance();
    }
}
