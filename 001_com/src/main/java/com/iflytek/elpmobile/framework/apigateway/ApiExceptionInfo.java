package com.iflytek.elpmobile.framework.apigateway;

/**
 * An API gateway error read from an answer body: the gateway's own status (or server) code, the
 * error code reported to the caller and its message.
 */
public class ApiExceptionInfo {

    private String statusCode;
    private int errorCode;
    private String errorMessage;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
