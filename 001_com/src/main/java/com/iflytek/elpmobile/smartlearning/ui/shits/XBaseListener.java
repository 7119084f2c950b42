package com.iflytek.elpmobile.smartlearning.ui.shits;

/**
 * Result of a talk bar request: the answer (as a JSONObject when it is one), an error message, or
 * the words that the server found sensitive in what was sent.
 */
public interface XBaseListener {
    void onSenstiveDetected(String pattern, String content);

    void onCompleted(Object result);

    void onError(String error);
}
