package com.iflytek.app.zxcorelib.utils;

import android.content.Context;

import com.iflytek.elpmobile.framework.network.ApiUrls;
import com.iflytek.elpmobile.framework.utils.PrefsStore;

/**
 * The user agreement: whether the user still has to agree to it (until agreed on this install),
 * recording the agreement, and where the agreement page is.
 */
public class AgreementHelper {

    private static final String KEY_AGREED = "key_user_agreement_signed";
    private static final String AGREEMENT_URL = ApiUrls.CONTAINER_BASE_URL + "app/agreement";

    private static volatile AgreementHelper instance;

    protected AgreementHelper() {
    }

    public static AgreementHelper getInstance() {
        if (instance == null) {
            synchronized (AgreementHelper.class) {
                if (instance == null) {
                    instance = new AgreementHelper();
                }
            }
        }
        return instance;
    }

    public boolean needSignAgreement(Context context) {
        return !PrefsStore.getBoolean(KEY_AGREED, false);
    }

    public void markAgreed() {
        PrefsStore.putBoolean(KEY_AGREED, true);
    }

    public String getAgreementUrl() {
        return AGREEMENT_URL;
    }
}
