/*
 * Sends the app's HTTP requests in two styles that share the same GET and POST type codes, and
 * maps cancel requests onto a RequestDispatcher. NetworkCallbacks listeners go either through the
 * dispatcher or, for listeners that are not SuccessListeners, through sendJsonRequest and the
 * pluggable JsonResponseHandler. ResponseCallbacks callbacks go straight to the NetworkClient
 * singleton and are judged by handleCallbackResponse, which may pass token errors to TokenHelper
 * and whole answers to the SuccessResultListener. getRequest and postRequest tag requests with
 * their Context's hash code, and the tag and context cancels turn a CancelReason into an error
 * code before calling the dispatcher.
 */
package com.iflytek.elpmobile.framework.network;

import android.content.Context;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.framework.manager.FrameworkManager;
import com.iflytek.elpmobile.framework.network.request.RequestDispatcher;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.k;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public abstract class BaseNetworkManager implements FrameworkManager {

    /**
     * Both sendRequest overloads send only GET (0) and POST (1); PUT and DELETE fall through both
     * of their branches, so nothing is sent for them.
     */
    public static final int REQUEST_TYPE_GET = 0;

    public static final int REQUEST_TYPE_POST = 1;

    public static final int REQUEST_TYPE_PUT = 2;

    public static final int REQUEST_TYPE_DELETE = 3;

    protected static final String TAG = "NetworkManager";

    private RequestDispatcher requestDispatcher;

    public interface  JsonResponseHandler {
        void handle(JSONObject data, NetworkCallbacks.FailureListener failureListener);
    }

    private JsonResponseHandler jsonHandler;

    /**
     * Holds the application context of the constructor's argument; it is the default request
     * context and the context both direct NetworkClient routes use.
     */
    protected Context appContext;

    protected Context context;

    public BaseNetworkManager(Context context) {
        this.context = context;
        this.appContext = context.getApplicationContext();
        this.requestDispatcher =  new RequestDispatcher();
    }

    public void sendRequest(int requestType, String url, RequestParams params,
                            NetworkCallbacks.FailureListener listener) {
        // A SuccessListener gets the result; any other listener gets the whole JSON answer through the
        // JSON handler (see setJsonHandler).
        if (!(listener instanceof NetworkCallbacks.SuccessListener) && jsonHandler != null) {
            sendJsonRequest(requestType, url, params, listener);
            return;
        }
        // A listener that reaches this point must be a SuccessListener: when no JSON handler is
        // set, a plain FailureListener makes the cast below throw ClassCastException for GET or
        // POST.
        if (requestType == REQUEST_TYPE_GET) {
            requestDispatcher.get(url, params, (NetworkCallbacks.SuccessListener)listener);
        } else if (requestType == REQUEST_TYPE_POST) {
            requestDispatcher.post(url, params, (NetworkCallbacks.SuccessListener)listener);
        }
    }

    /**
     * Maps the old integer cancel flag: 0 or 2 mean the user cancelled, and any other value, such
     * as 1, counts as a timeout.
     */
    private CancelReason getCancelReason(int cancelByUser) {
        CancelReason reason = CancelReason.CANCEL_REASON_TIMEOUT;

        if(cancelByUser == 2 || cancelByUser == 0)
            reason = CancelReason.CANCEL_REASON_USER;
        return reason;
    }

    /**
     * A TIMEOUT reason reaches the dispatcher as CODE_SERVER_BUSY (10001); any other reason, null
     * included, reaches it as CODE_CANCELLED (10000).
     */
    public void cancelByTag(String tag, boolean mayInterruptIfRunning, CancelReason reason) {
        int cancelReason = NetworkErrorMessages.CODE_CANCELLED;
        if (reason == CancelReason.CANCEL_REASON_TIMEOUT) {
            cancelReason = NetworkErrorMessages.CODE_SERVER_BUSY;
        }
        requestDispatcher.cancel(tag, mayInterruptIfRunning, cancelReason);
    }

    public void cancelByTag(String tag, CancelReason reason) {
        cancelByTag(tag, true, reason);
    }

    @Deprecated
    public void cancelAll(boolean mayInterruptIfRunning, int cancelByUser) {
        cancelAll(mayInterruptIfRunning, getCancelReason(cancelByUser));
    }

    public void cancelAll(boolean mayInterruptIfRunning, CancelReason reason) {
        requestDispatcher.cancelAll();
    }

    @Deprecated
    public void cancelAll(int cancelByUser) {
        cancelAll(true, cancelByUser);
    }

    public void cancelAll(CancelReason reason) {
        cancelAll(true, reason);
    }

    /**
     * With no reason given, the context's requests count as timed out, so the dispatcher gets
     * CODE_SERVER_BUSY rather than CODE_CANCELLED.
     */
    public void cancelByContext(Context context) {
        cancelByContext(context, CancelReason.CANCEL_REASON_TIMEOUT);
    }

    @Deprecated
    public void cancelByContext(Context context, int cancelByUser) {
        cancelByContext(context, true, getCancelReason(cancelByUser));
    }

    /**
     * Uses the same reason-to-code mapping as cancelByTag; the dispatcher gets the Context itself,
     * not the hash-code tag that the request methods build from it.
     */
    public void cancelByContext(Context context, boolean mayInterruptIfRunning, CancelReason reason) {
        int cancelReason =  NetworkErrorMessages.CODE_CANCELLED;
        if (reason == CancelReason.CANCEL_REASON_TIMEOUT) {
            cancelReason = NetworkErrorMessages.CODE_SERVER_BUSY;
        }
        requestDispatcher.cancel(context, mayInterruptIfRunning, cancelReason);
    }

    public void cancelByContext(Context context, CancelReason reason) {
        cancelByContext(context, true, reason);
    }

    public JsonResponseHandler getJsonHandler() {
        return jsonHandler;
    }

    /**
     * Once this is set, sendRequest routes every listener that is not a SuccessListener to
     * sendJsonRequest; setting null turns that route off again.
     */
    public void setJsonHandler(JsonResponseHandler jsonHandler) {
        this.jsonHandler = jsonHandler;
    }

    public k getRequest(String url, NetworkCallbacks.SuccessListener listener) {

        return getRequest(url, null, listener);
    }

    /**
     * A request made without a Context is tied to the application context, and every overload but
     * the last one attaches the token.
     */
    public k getRequest(String url, RequestParams params, NetworkCallbacks.SuccessListener listener) {
        return getRequest(appContext, url, params, listener);
    }

    public k getRequest(Context context, String url, RequestParams params, NetworkCallbacks.SuccessListener listener) {
        return getRequest(context, url, true, params, listener);
    }

    /**
     * The tag is the context's hash code as text, so a hash of 12345 gives "12345" and all
     * requests from one Context share a tag; a null Context leaves the tag null.
     */
    public k getRequest(Context context, String url, boolean attachToken, RequestParams params, NetworkCallbacks.SuccessListener listener) {
        String tag = null;
        if (context != null) {
            tag = String.valueOf(context.hashCode());
        }
        return  new k(
                requestDispatcher.get(url, params, attachToken, tag, listener)).a(tag);
    }

    public k postRequest(String url, NetworkCallbacks.SuccessListener listener) {
        return  postRequest(url, null, listener);
    }

    /**
     * Unlike the matching getRequest overload, this one passes a null Context, so the request gets
     * a null tag and is not tied to the application context.
     */
    public k postRequest(String url, RequestParams params, NetworkCallbacks.SuccessListener listener) {
        return postRequest(null, url, params, listener);
    }

    /**
     * Unlike the overload without taskName, this one does use the application context.
     */
    public k postRequest(String url, RequestParams params, String taskName,
                         NetworkCallbacks.SuccessListener listener) {
        return postRequest(appContext, url, params, taskName, listener);
    }

    public k postRequest(Context context, String url, RequestParams params,
                         NetworkCallbacks.SuccessListener listener) {
        return postRequest(context, url, true, params, listener);
    }

    public k postRequest(Context context, String url, RequestParams params,
                         String taskName, NetworkCallbacks.SuccessListener listener) {

        return postRequest(context, url, true, params, taskName, listener);
    }

    public k postRequest(Context context, String url, boolean attachToken,
                         RequestParams params, NetworkCallbacks.SuccessListener listener) {
        return postRequest(context, url, attachToken, params, null, listener);
    }

    /**
     * Tagging works as in getRequest: the Context's hash code as text, or null when there is no
     * Context.
     */
    public k postRequest(Context context, String url, boolean attachToken, RequestParams params,
                         String taskName, NetworkCallbacks.SuccessListener listener) {
        String tag = null;
        if(context != null) {
            tag = String.valueOf(context.hashCode());
        }
        return new k(requestDispatcher.post(url, params, attachToken, tag, listener)).a(tag);

    }

    @Override
    public byte getManagerType() {
        return 1;
    }

    /** Handles a successful answer for a callback that is no SuccessCallback (the companion's form). */
    public interface SuccessResultListener {
        void handle(JSONObject jsonObj, ResponseCallbacks.FailureCallback callback);
    }

    /**
     * Set through setSuccessResultListener. handleCallbackResponse reads it when an answer
     * arrives, for successful answers whose callback is not a SuccessCallback; when it is null,
     * such answers become a server-busy failure.
     */
    private SuccessResultListener successResultListener;

    public SuccessResultListener getSuccessResultListener() {
        return successResultListener;
    }

    public void setSuccessResultListener(SuccessResultListener successResultListener) {
        this.successResultListener = successResultListener;
    }

    /**
     * The companion's request form: the answer's errorCode is checked here (an expired token is
     * handed to TokenHelper), a SuccessCallback gets "result", any other callback goes to the
     * SuccessResultListener with the whole JSON.
     */
    public void sendRequest(int requestType, String url, RequestParams params,
                            final ResponseCallbacks.FailureCallback callback) {
        // A new handler is made for each request and keeps the callback; a null callback is
        // allowed and simply hears nothing.
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                handleCallbackResponse(responseBody, callback);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (callback != null) {
                    // A failed request reports the HTTP status and the body text, or an empty
                    // string when there is no body.
                    callback.onFailed(statusCode, responseBody == null ? "" : new String(responseBody));
                }
            }
        };
        // This route calls the NetworkClient singleton directly with the application context; no
        // token is added and no tag is set here.
        if (requestType == REQUEST_TYPE_GET) {
            NetworkClient.getInstance().get(appContext, url, params, handler);
        } else if (requestType == REQUEST_TYPE_POST) {
            NetworkClient.getInstance().post(appContext, url, params, handler);
        }
    }

    /**
     * Runs only when jsonHandler was non-null at send time. The field is read again when the
     * answer arrives, so clearing it in between ends in the catch below.
     */
    private void sendJsonRequest(int requestType, String url, RequestParams params,
                                 final NetworkCallbacks.FailureListener listener) {
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Any failure here, from a non-JSON body to an exception thrown inside the JSON
                // handler, becomes a server-busy failure for the listener.
                try {
                    jsonHandler.handle(new JSONObject(new String(responseBody)), listener);
                } catch (Exception e) {
                    listener.onFailed(ErrorCodes.ERROR_SERVER_BUSY, NetworkMessages.MSG_SERVER_BUSY);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                listener.onFailed(statusCode, responseBody == null ? "" : new String(responseBody));
            }
        };
        if (requestType == REQUEST_TYPE_GET) {
            NetworkClient.getInstance().get(appContext, url, params, handler);
        } else if (requestType == REQUEST_TYPE_POST) {
            NetworkClient.getInstance().post(appContext, url, params, handler);
        }
    }

    /**
     * Judges an answer for the ResponseCallbacks route, and both errorCode and errorInfo must be
     * present. A missing key makes getInt or getString throw, and the catch turns that into a
     * server-busy failure even when the call succeeded. For example, an answer whose errorCode
     * equals ErrorCodes.RESULT_OK, with errorInfo "ok" and result "x", gives a SuccessCallback
     * onSuccess("x").
     */
    private void handleCallbackResponse(byte[] responseBody, ResponseCallbacks.FailureCallback callback) {
        if (callback == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(new String(responseBody));
            int errorCode = json.getInt(ResponseKeys.Keys.ERROR_CODE);
            // TokenHelper acts only on its own expired-token code here, and the errorCode checks
            // below still run afterwards on the same answer.
            if (callback instanceof ResponseCallbacks.TokenCallback) {
                TokenHelper.getInstance().handleError(errorCode, (ResponseCallbacks.TokenCallback) callback, json);
            }
            String errorInfo = json.getString(ResponseKeys.Keys.ERROR_INFO);
            // A non-OK code fails first. Only an OK answer reaches onSuccess, and there a missing
            // result key also throws into the catch.
            if (errorCode != ErrorCodes.RESULT_OK) {
                callback.onFailed(errorCode, errorInfo);
            } else if (callback instanceof ResponseCallbacks.SuccessCallback) {
                ((ResponseCallbacks.SuccessCallback) callback).onSuccess(json.getString(ResponseKeys.Keys.RESULT));
            } else if (successResultListener != null) {
                successResultListener.handle(json, callback);
            } else {
                callback.onFailed(ErrorCodes.ERROR_SERVER_BUSY, NetworkMessages.MSG_SERVER_BUSY);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            callback.onFailed(ErrorCodes.ERROR_SERVER_BUSY, NetworkMessages.MSG_SERVER_BUSY);
        }
    }

}
