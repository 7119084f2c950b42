/*
 * Carries calls from a web page's script into native Java methods and sends their results back to
 * the page. execNativeMethod posts each message to a background HandlerThread, which hands it to a
 * cached thread pool as a DispatchRunnable. That runnable parses the message, then either starts
 * an HTTP request for doQuery or finds a public method by name on this class or on the page's
 * fragment and calls it by reflection. Results become Base64-encoded JSON posted to a main-looper
 * handler that calls XJSBridge.handleMessageFromNative in the WebView, so initialize must run
 * before any result or HTTP message is posted.
 */
package com.iflytek.elpmobile.modules.bridge;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks.NetworkListener;
import com.iflytek.elpmobile.modules.webshadow.basefragment.XZXWebBaseFragment;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.engine.manager.NetworkManager;
import com.iflytek.elpmobile.utils.JsUtils;
import com.loopj.android.http.Base64;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class JSBridgeDispatcher {

    public static final String emptyValueA = "";
    private static final String emptyValueB = "";
    private static final String emptyValueC = "";
    /**
     * Single process-wide instance, created lazily by getInstance.
     */
    private static JSBridgeDispatcher instance;
    /**
     * Runs one DispatchRunnable per message; a cached pool starts threads as needed, so several
     * bridge calls can run at once and finish in any order.
     */
    private ExecutorService executor;
    private HandlerThread handlerThread;
    /**
     * Handler on ProcessorThread; it only receives MSG_EXEC and forwards each message to the
     * executor, so the caller's thread is not held up by parsing or by the bridge methods
     * themselves.
     */
    private Handler       processorHandler;
    /**
     * Main-looper handler, null until initialize runs; it handles MSG_RESPONSE and MSG_HTTP so
     * WebView calls and network requests start on the main thread.
     */
    private Handler       mainHandler;
    /**
     * Application context rather than the one passed in, so the singleton does not keep a finished
     * screen reachable.
     */
    private Context       context;

    /**
     * Starts ProcessorThread before building processorHandler because the handler needs the
     * thread's looper; nothing in this class quits the thread.
     */
    private JSBridgeDispatcher() {
        executor = Executors.newCachedThreadPool();
        //创建处理Handler
        handlerThread = new HandlerThread("ProcessorThread");
        handlerThread.start();
        processorHandler = new Handler(handlerThread.getLooper()) {
            @Override public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MessageKeys.MSG_EXEC:
                        // Qualified so that the dispatcher's method runs, not Handler.dispatchMessage
                        JSBridgeDispatcher.this.dispatchMessage(msg);
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Synchronized so two threads calling first at the same moment still get one dispatcher and
     * one ProcessorThread.
     */
    public static synchronized JSBridgeDispatcher getInstance(){
        if (instance == null) {
            instance = new JSBridgeDispatcher();
        }
        return instance;
    }

    /**
     * Replaces the stored context on each call but creates mainHandler only once, so later calls
     * from other screens reuse the same main-looper handler.
     */
    public synchronized void initialize(Context context) {
        this.context = context.getApplicationContext();
        if (mainHandler == null) {
            mainHandler = new Handler(this.context.getMainLooper()) {
                @Override public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Both message kinds carry a HashMap keyed by MessageKeys, built by
                    // invokeMethod, sendResponse or DispatchRunnable.
                    HashMap<String, Object> params = (HashMap<String, Object>) msg.obj;
                    switch (msg.what) {
                        case MessageKeys.MSG_RESPONSE:
                            // The Base64 result goes inside a single-quoted script string; NO_WRAP
                            // Base64 text has no quotes or line breaks, so the literal stays
                            // intact.
                            JsUtils.callJavascript((WebView) params.get(MessageKeys.KEY_WEB_VIEW), String.format("XJSBridge.handleMessageFromNative('%s')", (String) params.get(MessageKeys.KEY_RESULT)));
                            break;
                        case MessageKeys.MSG_HTTP:
                            String httpMethod = (String) params.get(MessageKeys.KEY_HTTP_METHOD);
                            String finalUrl = (String) params.get(MessageKeys.KEY_FINAL_URL);
                            String callback = (String) params.get(MessageKeys.KEY_CALLBACK);
                            final WebView webView = (WebView) params.get(MessageKeys.KEY_WEB_VIEW);
                            final String oldRawParam = (String) params.get(MessageKeys.KEY_RAW_PARAM);
                            // Reached after DispatchRunnable parsed a doQuery message on a pool
                            // thread and posted its fields here.
                            handleHttpCall(httpMethod, finalUrl, callback, oldRawParam, webView);
                            break;
                        default:
                            break;
                    }
                }
            };
        }
    }

    /**
     * Wraps the request in a listener that turns success and failure into bridge responses for the
     * same callback id and WebView.
     */
    private void handleHttpCall(final String httpMethod, final String finalUrl, final String callback, final String rawParam, final WebView webView) {
        requestNetwork(finalUrl, callback, httpMethod, new NetworkListener() {
            @Override
            public void onSuccess(Object object) {
                // Error code 0 marks success; sendResponse inserts the returned object into result
                // as raw JSON text.
                sendResponse(callback, 0, object, webView);
            }

            @Override
            public void onFailed(int code, String msg) {
                // A nonzero code makes sendResponse send an empty result object, so msg itself
                // does not reach the page.
                sendResponse(callback, code, msg, webView);
            }

            @Override
            public void onTokenAccess(boolean bAccess, String msg) {
                // Rebuilds the URL from the saved raw parameter and sends the request again with
                // this same listener, so each token callback issues one more request.
                String finalUrl = JsUtils.buildFinalUrl(rawParam);
                requestNetwork(finalUrl, callback, httpMethod, this);
            }
        });
    }

    /**
     * Runs on ProcessorThread and only wraps the message map for the pool, so one slow bridge
     * method does not delay the next message.
     */
    private void dispatchMessage(Message msg) {
        HashMap<String, Object> params = (HashMap<String, Object>) msg.obj;
        DispatchRunnable runnable = new DispatchRunnable(this, params);
        executor.execute(runnable);
    }

    /**
     * Returns false only when something inside throws, including reflection errors; callers use
     * that to retry with a null target. A non-empty params list is passed as the single argument,
     * matching the getMethod(name, ArrayList.class) lookup. Void methods return true at once and
     * never answer the page.
     */
    private boolean invokeMethod(Object where, Method method, List<String> params, String callBackName, WebView webView) {
        boolean result = true;
        try {
            Class<?> returnType = method.getReturnType();
            // String.valueOf of void.class gives "void", so this tests for methods with no return
            // value.
            String returnTypeName = String.valueOf(returnType);
            boolean hasReturnValue = !returnTypeName.equals("void");
            Object returnValue = null;
            if (params.size() > 0) {
                if (hasReturnValue) {
                    returnValue = method.invoke(where, params);
                } else {
                    method.invoke(where, params);
                    return result;
                }
            } else {
                if (hasReturnValue) {
                    returnValue = method.invoke(where);
                } else {
                    method.invoke(where);
                    return result;
                }
            }
            // An empty callback name means the page expects no answer, so the return value is
            // dropped.
            if (TextUtils.isEmpty(callBackName)) {
                Log.i(emptyValueA, "No need to callback");
            }
            else {
                if (returnValue == null) {
                    // A non-void method that returns null still answers the page, with this text
                    // as responseData.
                    returnValue = "Missing return value. You should return a valid value from native";
                }
                JSONObject ret = new JSONObject();
                // For callback cb1 and a return value Hello the JSON is
                // {"responseId":"cb1","responseData":"Hello"}, which is then Base64-encoded.
                ret.put("responseId", callBackName);
                ret.put("responseData", returnValue);
                String json = ret.toString();
                byte[] jsonBytes = json.getBytes();
                byte[] encodedBytes = Base64.encode(jsonBytes, Base64.NO_WRAP);
                String encoded = new String(encodedBytes);
                HashMap<String, Object> paramsx = new HashMap<String, Object>();
                paramsx.put(MessageKeys.KEY_WEB_VIEW, webView);
                paramsx.put(MessageKeys.KEY_RESULT, encoded);
                // Posted to the main thread because the script call made for MSG_RESPONSE touches
                // the WebView.
                Message.obtain(mainHandler, MessageKeys.MSG_RESPONSE, paramsx).sendToTarget();
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * Entry point for prompt messages: an empty message is logged and dropped, a null fragment
     * throws, and otherwise message and fragment are queued for ProcessorThread, so this returns
     * before any parsing.
     */
    public void execNativeMethod(String incomingJSMessage, Fragment fragment) {
        if (TextUtils.isEmpty(incomingJSMessage)) {
            Log.e(emptyValueA, "execNativeMethod -- > incomingJSMessage is empty!");
            return;
        }
        if (fragment != null) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("JSMessage", incomingJSMessage);
            params.put(MessageKeys.KEY_FRAGMENT, fragment);
            Message.obtain(processorHandler, MessageKeys.MSG_EXEC, params).sendToTarget();
        } else {
            throw new RuntimeException("fragment can not be null");
        }
    }

    /**
     * Builds the text by formatting, not with JSONObject, so data must already be JSON text. Null
     * data, data whose trimmed text equals emptyValueC ignoring case, or a nonzero errorCode gives
     * result {}. For callback cb1, code 0 and data {"a":1} the text is {"responseId" : "cb1",
     * "responseData" : {"errorCode" : 0, "result" : {"a":1}}} before Base64. A failure here,
     * including data that is not a String, is only logged and the page gets no answer.
     */
    private void sendResponse(final String callback, final int errorCode, Object data, WebView webView) {
        try {
            boolean useEmptyResult = data == null || ((String) data).trim().equalsIgnoreCase(emptyValueC);
            if (!useEmptyResult) {
                useEmptyResult = errorCode != 0;
            }
            data = useEmptyResult ? "{}" : (String) data;
            String result = String.format("{\"errorCode\" : %d, \"result\" : %s}", errorCode, data);
            String response = String.format("{\"responseId\" : \"%s\", \"responseData\" : %s}", callback, result);
            byte[] responseBytes = response.getBytes();
            byte[] encodedBytes = Base64.encode(responseBytes, Base64.NO_WRAP);
            String encoded = new String(encodedBytes);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put(MessageKeys.KEY_WEB_VIEW, webView);
            params.put(MessageKeys.KEY_RESULT, encoded);
            Message.obtain(mainHandler, MessageKeys.MSG_RESPONSE, params).sendToTarget();
        } catch (Exception e) {
            Log.e(emptyValueA, e.getLocalizedMessage());
        }
    }

    private void requestNetwork(String httpUrl, String callback, String httpMethod, NetworkListener customListener) {
        // Without a callback id or HTTP method the request is dropped silently.
        if (TextUtils.isEmpty(callback) || TextUtils.isEmpty(httpMethod)) {
            return;
        }
        if (customListener == null) {
            throw new RuntimeException("You need to set one handler to receive results");
        }
        // "httpGet" in any letter case selects request type 0; any other method value selects 1.
        int requestType = httpMethod.equalsIgnoreCase("httpGet") ? 0 : 1;
        // 1 selects the network manager
        NetworkManager networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        // No body map is passed, so the only request data given here is httpUrl.
        networkManager.sendRequest(requestType, httpUrl, null, customListener);
    }

    /**
     * Parses one bridge message and runs it on a pool thread; it holds the dispatcher only weakly.
     */
    static final class DispatchRunnable implements Runnable {

        private WeakReference<JSBridgeDispatcher> ownerRef;
        private HashMap<String, Object>           params;

        DispatchRunnable(JSBridgeDispatcher owner, HashMap<String, Object> params) {
            ownerRef = new WeakReference<JSBridgeDispatcher>(owner);
            this.params = params;
        }

        /**
         * Expects text holding iflytek_jsbridge_scheme and namespace_bridge, then one separator
         * character, then callback/method?params. For ...namespace_bridge/cb1/nativeTest?x the
         * body is cb1/nativeTest?x, giving callback cb1, method nativeTest and parameter text x.
         * Messages lacking either marker, lacking / or ?, or with nothing after ? are ignored
         * without a log.
         */
        @Override public void run() {
            String message;
            WebView webView;
            Fragment fragment;
            JSBridgeDispatcher owner;
            {
                HashMap<String, Object> paramsx = params;
                message = (String) paramsx.get("JSMessage");
                fragment = (Fragment) paramsx.get(MessageKeys.KEY_FRAGMENT);
                owner = ownerRef.get();
                webView = ((XZXWebBaseFragment) fragment).mWebView;
            }
            if (!(fragment instanceof XZXWebBaseFragment)) {
                throw new RuntimeException("Activity has to be XZXWebBaseFragment kind");
            }
            int startSchemeIndex = message.indexOf("iflytek_jsbridge_scheme");
            int startNameSpaceParamsIndex = message.indexOf("namespace_bridge");
            if (startSchemeIndex != -1 && startNameSpaceParamsIndex != -1) {
                int lengthNameSpaceParam = "namespace_bridge".length();
                int totalLoopSize = message.length();
                // Counts the characters after the marker and its one separator; zero or less means
                // there is no body.
                int differenceB = totalLoopSize - (startNameSpaceParamsIndex + lengthNameSpaceParam + 1);
                boolean hasBody = differenceB > 0;
                if (hasBody) {
                    String body = message.substring((lengthNameSpaceParam + startNameSpaceParamsIndex + 1), message.length());
                    // The first / ends the callback name and the first ? ends the method name, so
                    // a callback name holds no / and a method name no ?.
                    int startCallbackIndex = body.indexOf("/");
                    int startMethodParamsIndex = body.indexOf("?");
                    boolean canContinue = startCallbackIndex != -1 && startMethodParamsIndex != -1;
                    if (canContinue) {
                        String callbackName = body.substring(0, startCallbackIndex);
                        String methodName = body.substring(startCallbackIndex + 1, startMethodParamsIndex);
                        differenceB = body.length();
                        int offset = startMethodParamsIndex + 1;
                        differenceB -= offset;
                        canContinue = differenceB > 0;
                        if (canContinue) {
                            List<String> methodParams = new ArrayList<String>();
                            // offset becomes the length of the text after ?, so paramString is
                            // everything after the first ?.
                            offset = body.length() - offset;
                            String paramString = body.substring(startMethodParamsIndex + 1, startMethodParamsIndex + 1 + offset);
                            String regex = MessageKeys.emptyValueD;
                            Pattern pattern = Pattern.compile(regex);
                            Matcher matcher = pattern.matcher(paramString);
                            // Only the first match of the MessageKeys.emptyValueD pattern is used,
                            // split on commas with every double quote removed from each piece;
                            // with no match the list stays empty and a no-argument method is
                            // looked up.
                            if (matcher.find()) {
                                String param = matcher.group(0);
                                String[] temp = param.split(",");
                                for (int i = 0; i < temp.length; i++) {
                                    methodParams.add(temp[i].replace("\"", ""));
                                }
                            }
                            Method bridgeMethod = null;
                            Method fragmentMethod = null;
                            // 内部专用方法处理
                            if (methodName.equals("doQuery")) {
                                boolean notEnoughParams = methodParams.size() < 2;
                                if (notEnoughParams) {
                                    Log.e(emptyValueA, "Not enough parameters");
                                } else {
                                    String httpMethod = methodParams.get(0);
                                    String oldRawParam = methodParams.get(1);
                                    String finalUrl = JsUtils.buildFinalUrl(oldRawParam);
                                    HashMap<String, Object> paramsx = new HashMap<String, Object>();
                                    paramsx.put(MessageKeys.KEY_HTTP_METHOD, httpMethod);
                                    paramsx.put(MessageKeys.KEY_FINAL_URL, finalUrl);
                                    paramsx.put(MessageKeys.KEY_CALLBACK, callbackName);
                                    paramsx.put(MessageKeys.KEY_WEB_VIEW, webView);
                                    paramsx.put(MessageKeys.KEY_RAW_PARAM, oldRawParam);
                                    // The request starts on the main thread through MSG_HTTP
                                    // instead of from this pool thread.
                                    Message.obtain(owner.mainHandler, MessageKeys.MSG_HTTP, paramsx).sendToTarget();
                                }
                            } else {
                                Class<JSBridgeDispatcher> clsJS = JSBridgeDispatcher.class;
                                Class<?> clsFra = fragment.getClass();
                                // Parameter count picks the signature: no parameters look for a
                                // public no-argument method, any parameters for one taking a
                                // single ArrayList. getMethod also finds inherited public methods,
                                // and a missing method is only logged.
                                boolean methodParamsEmpty = methodParams.size() == 0;
                                Exception exception;
                                if (methodParamsEmpty) {
                                    try {
                                        bridgeMethod = clsJS.getMethod(methodName);
                                        bridgeMethod.setAccessible(true);
                                    } catch (Exception e2) {
                                        exception = e2;
                                        Log.e(emptyValueA, exception.getLocalizedMessage());
                                    }
                                    try {
                                        fragmentMethod = clsFra.getMethod(methodName);
                                        fragmentMethod.setAccessible(true);
                                    } catch (Exception e3) {
                                        exception = e3;
                                        Log.e(emptyValueA, exception.getLocalizedMessage());
                                    }
                                } else {
                                    try {
                                        bridgeMethod = clsJS.getMethod(methodName, ArrayList.class);
                                        bridgeMethod.setAccessible(true);
                                    } catch (Exception e4) {
                                        exception = e4;
                                        Log.e(emptyValueA, exception.getLocalizedMessage());
                                    }
                                    try {
                                        fragmentMethod = clsFra.getMethod(methodName, ArrayList.class);
                                        fragmentMethod.setAccessible(true);
                                    } catch (Exception e5) {
                                        exception = e5;
                                        Log.e(emptyValueA, exception.getLocalizedMessage());
                                    }
                                }
                                // Only methods declared by the dispatcher itself count, so
                                // inherited ones such as Object.toString are not reachable through
                                // this lookup.
                                if (bridgeMethod != null && bridgeMethod.getDeclaringClass() != JSBridgeDispatcher.class) {
                                    bridgeMethod = null;
                                }
                                // Fragment methods count only when declared in XZXWebBaseFragment
                                // or a subclass, which leaves out public methods of Fragment and
                                // Object.
                                if (fragmentMethod != null && !XZXWebBaseFragment.class.isAssignableFrom(fragmentMethod.getDeclaringClass())) {
                                    fragmentMethod = null;
                                }
                                // When both classes offer the method, the dispatcher's version
                                // wins.
                                Method method = bridgeMethod != null ? bridgeMethod : fragmentMethod;
                                if (method != null) {
                                    if (bridgeMethod != null) {
                                        // The dispatcher is tried as the target first; a failure
                                        // is retried with a null target, which Method.invoke
                                        // accepts only for static methods.
                                        boolean handled = owner.invokeMethod(owner, method, methodParams, callbackName, webView);
                                        if (!handled) {
                                            handled = owner.invokeMethod(null, method, methodParams, callbackName, webView);
                                        }
                                        if (!handled) {
                                            Log.e(emptyValueA, "XJXJSBridge run method " + methodName + " failed.");
                                        } else {
                                            Log.i(emptyValueA, "Handled by XZXJSBridge");
                                        }
                                    } else if (fragmentMethod != null) {
                                        // Same two tries with the fragment as the first target;
                                        // when both fail it is only logged and the page gets no
                                        // answer.
                                        boolean handled = owner.invokeMethod(fragment, method, methodParams, callbackName, webView);
                                        if (!handled) {
                                            handled = owner.invokeMethod(null, method, methodParams, callbackName, webView);
                                        }
                                        if (!handled) {
                                            Log.e(emptyValueA, "User activity run method " + methodName + " failed.");
                                        } else {
                                            Log.i(emptyValueA, "Handled by User's activity");
                                        }
                                    } else {
                                        Log.e(emptyValueA, "You haven't declare method" + methodName + " on either JSBridge or Activity instance. Bug on");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 封装键值常量类
     */
    static final class MessageKeys {

        /**
         * Values of Message.what: MSG_EXEC goes to processorHandler, MSG_RESPONSE and MSG_HTTP to
         * mainHandler.
         */
        static final int MSG_EXEC     = 1001;
        static final int MSG_RESPONSE = 1002;
        static final int MSG_HTTP     = 1003;

        /**
         * Keys of the HashMap carried as Message.obj between the handlers and DispatchRunnable.
         */
        static final String KEY_CALLBACK = "Callback";
        static final String KEY_HTTP_METHOD = "HttpMethod";
        static final String KEY_FINAL_URL = "FinalUrl";
        static final String emptyValueD         = "";
        static final String KEY_WEB_VIEW        = "WebView";
        static final String KEY_RESULT          = "Result";
        static final String KEY_FRAGMENT        = "Fragment";
        static final String emptyValueI           = "";
        static final String KEY_RAW_PARAM = "RawParam";

    }
}
