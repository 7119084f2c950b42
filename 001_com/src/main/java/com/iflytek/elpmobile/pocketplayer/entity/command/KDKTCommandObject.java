package com.iflytek.elpmobile.pocketplayer.entity.command;

/**
 * A classroom command as it travels in a custom IM message: an error code and message, and the
 * command's own data.
 */
public class KDKTCommandObject<T> {
    private int errorCode;
    private String errorMessage;
    private T actionData;

    public T getActionData() {
        return actionData;
    }

    public void setActionData(T actionData) {
        this.actionData = actionData;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
