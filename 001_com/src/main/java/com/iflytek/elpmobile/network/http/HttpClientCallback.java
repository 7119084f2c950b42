/*
 * Holds the URL, parameters, tag and request type of one request (GET = 200, POST = 201) next to
 * the caller's handler, so the request can be identified or rebuilt later. Success and failure
 * results are forwarded to the wrapped handler only when one was given.
 */
package com.iflytek.elpmobile.network.http;

public class HttpClientCallback implements ResponseHandler.CommonHandler {
    private RequestParams mRequestParams;
    private String mUrl;
    private Object mTag;
    private int mRequestType;
    private ResponseHandler.CommonHandler mCommonHandler;
    /**
     * NetworkManager passes these codes to RequestFactory.create to choose the HTTP method.
     */
    public final static int GET = 200;
    public final static int POST = 201;

    public HttpClientCallback(String url, RequestParams requestParams, Object tag, int requestType, ResponseHandler.CommonHandler commonHandler) {
        mRequestParams = requestParams;
        mUrl = url;
        mTag = tag;
        mRequestType = requestType;
        mCommonHandler = commonHandler;
    }

    public RequestParams getRequestParams() {
        return mRequestParams;
    }

    public int getRequestType() {
        return mRequestType;
    }

    public String getUrl() {
        return mUrl;
    }

    public Object getTag() {
        return mTag;
    }

    @Override
    public void onFailed(int i, String s) {
        // With a null handler, results are dropped without any notice.
        if (mCommonHandler != null) {
            mCommonHandler.onFailed(i, s);
        }
    }

    @Override
    public void onSuccess(String s) {
        if (mCommonHandler != null) {
            mCommonHandler.onSuccess(s);
        }
    }
}
