package com.iflytek.elpmobile.smartlearning.pk.data;

/**
 * Result of starting a PK: the server's result code (see PKCreateCodeType) and the new PK's id,
 * or the error code of a failed request.
 */
public interface PKCreateListener {

    void onPkCreated(int result, String pkId);

    void onPkCreateError(int resultCode);
}
