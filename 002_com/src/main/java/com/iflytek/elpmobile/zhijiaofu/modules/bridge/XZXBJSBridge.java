/*
 * Lets web pages call native code. execNativeMethod posts a raw scheme string and its fragment to
 * a HandlerThread, which hands it to a cached thread pool as a BridgeRunnable. The runnable parses
 * a callback id, method name and parameters. "doQuery" is sent to the UI handler, which runs an
 * HTTP request through NetworkManager and replies through responseBack. Any other name is found by
 * reflection, on this class first and then on the fragment's class, and runDetail invokes it. Each
 * reply is wrapped in JSON, Base64-encoded and posted as LOAD_JS, which calls
 * XJSBridge.handleMessageFromNative in the WebView. setAppContext must run before any reply is
 * posted, because it creates mUIHandler.
 */
package com.iflytek.elpmobile.zhijiaofu.modules.bridge;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.elpmobile.framework.network.ResponseCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.zhijiaofu.AppEngine;
import com.iflytek.elpmobile.zhijiaofu.modules.webshadow.basefragment.XZXWebBaseFragment;
import com.iflytek.elpmobile.zhijiaofu.network.NetworkManager;
import com.iflytek.elpmobile.zhijiaofu.utils.UrlHelper;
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

public class XZXBJSBridge {

    /**
     * Constant for this class
     */
    final static class BridgeConstant {
        /**
         * WholeRequest of javascript
         */
        final static int INCOMING_MESSAGE = 1001;

        /**
         * LoadJS back to webView
         */
        final static int LOAD_JS          = 1002;

        /**
         * Query URL
         */
        final static int URL_QUERY        = 1003;

        /**
         * Incoming message from javascript
         */
        final static String KEY_INCOMING_JS = "JSMessage";

        /**
         * Result for javascript
         */
        final static String KEY_RESULT = "Result";

        /**
         * WebView Instance
         */
        final static String KEY_WEBVIEW = "WebView";

        /**
         * HttpMethod
         */
        final static String KEY_HTTP_METHOD = "HttpMethod";

        /**
         * FinalUrl
         */
        final static String KEY_FINAL_URL = "FinalUrl";

        /**
         * Fragment instance
         */
        final static String KEY_FRAGMENT = "Fragment";

        /**
         * Callback ID
         */
        final static String KEY_CALLBACK = "Callback";

        /**
         * Raw parameters
         */
        final static String KEY_RAW_PARAM = "RawParam";
    }

    /**
     * Singleton
     */
    private static XZXBJSBridge sSelf;

    /**
     * App Context
     */
    private Context mAppContext;

    /**
     * For UI
     */
    private Handler mUIHandler;

    /**
     * Received message pool
     */
    private ExecutorService mReceivedPool;

    /**
     * Schedule message in there
     */
    private HandlerThread mProcessorThread;

    /**
     * Just for scheduling
     */
    private Handler mProcessorHandler;

    // common
    private final static String TAG = "XZBXJSBridge";
    /**
     * Marker searched for in incoming messages; the callback id starts one character after it
     * ends.
     */
    private final static String API_Name = "namespace_bridge";
    public final static String IFLYTEK_SCHEME = "iflytek_jsbridge_scheme";

    /**
     * Runnable will scheduled in here
     */
    static final class BridgeRunnable implements Runnable {
        /**
         * Sender is weakly held, but sSelf keeps the singleton reachable while the runnable
         * executes.
         */
        private WeakReference<XZXBJSBridge> weakSelf;
        private HashMap<String, Object> attachedMessage;

        BridgeRunnable(XZXBJSBridge sender, HashMap<String, Object> message) {
            weakSelf = new WeakReference<XZXBJSBridge>(sender);
            attachedMessage = message;
        }

        @Override
        public void run() {
            HashMap<String, Object> message = attachedMessage;
            String incomingMessage = (String) message.get(BridgeConstant.KEY_INCOMING_JS);
            Object obj = message.get(BridgeConstant.KEY_FRAGMENT);

            XZXBJSBridge sender = weakSelf.get();
            WebViewEx webView = null;

            // A fragment that is not an XZXWebBaseFragment throws on a pool thread rather than on
            // the caller's thread; the reply WebView comes from its mWebView.
            if (!(obj instanceof XZXWebBaseFragment)) {
                throw new RuntimeException("Activity has to be XZXWebBaseFragment kind");
            } else {
                XZXWebBaseFragment fragment = (XZXWebBaseFragment)obj;
                webView = fragment.mWebView;
            }

            Fragment fragmentInstance = (Fragment) obj;

            // expected form: ...iflytek_jsbridge_scheme...namespace_bridge<sep><callbackId>/<methodName>?[params]
            int offset0 = incomingMessage.indexOf(IFLYTEK_SCHEME);
            // Messages lacking either the scheme or the namespace marker are dropped without
            // logging.
            int offset1 = incomingMessage.indexOf(API_Name);
            if (offset0 == -1 || offset1 == -1) {
                return;
            }

            if (incomingMessage.length() <= offset1  + API_Name.length() + 1) {
                return;
            }

            // now cut
            String methodLine = incomingMessage.substring(offset1 + API_Name.length() + 1);
            int p0 = methodLine.indexOf("/");
            int p1 = methodLine.indexOf("?");

            if (p0 == -1 || p1 == -1) {
                return;
            }

            String callbackId = methodLine.substring(0, p0);
            String methodName = methodLine.substring(p0 + 1, p1);

            // Nothing after "?" means the message is dropped, so calls without arguments still
            // need at least "?[]".
            if (methodLine.length() <= p1 + 1) {
                return;
            }

            List<String> parameters = new ArrayList<String>();

            String endPart = methodLine.substring(p1 + 1);
            // Matches from the first character that is not a bracket to the last character before
            // a closing bracket. "[\"a\",\"b\"]" yields "\"a\",\"b\"", which becomes a and b. "[]"
            // finds no match and leaves the list empty.
            String regex = "[^\\[\\]](.*[^\\]])?";

            Pattern pattern = Pattern.compile(regex);
            Matcher macher = pattern.matcher(endPart);
            if (macher.find()) {
                String param = macher.group(0);
                // Splits on every comma and strips every double quote, so a value containing a
                // comma arrives as several parameters.
                String[] segs = param.split(",");

                for (String s : segs) {
                    parameters.add(s.replace("\"",""));
                }
            }

            if (methodName.equals("doQuery")) {
                // doQuery needs the HTTP method name first and the raw URL second; the token is
                // appended here, and the raw URL is kept so the token can be refreshed later.
                if (parameters.size() < 2) {
                    Log.e(TAG, "Not enough parameters");
                    return;
                }

                String httpMethod = parameters.get(0);
                String rawUrl = parameters.get(1);
                String finalUrl = UrlHelper.appendToken(rawUrl);

                HashMap<String, Object> mMessage = new HashMap<String, Object>();
                mMessage.put(BridgeConstant.KEY_HTTP_METHOD, httpMethod);
                mMessage.put(BridgeConstant.KEY_FINAL_URL, finalUrl);
                mMessage.put(BridgeConstant.KEY_CALLBACK, callbackId);
                mMessage.put(BridgeConstant.KEY_WEBVIEW, webView);
                mMessage.put(BridgeConstant.KEY_RAW_PARAM, rawUrl);

                // The request is started from the main thread through mUIHandler instead of from
                // this pool thread.
                Message.obtain(sender.mUIHandler, BridgeConstant.URL_QUERY, mMessage).sendToTarget();
                return;
            }

            boolean hasParameters = true;
            // Parameter count chooses the signature: no parameters looks up methodName(),
            // otherwise methodName(ArrayList).
            if (parameters.size() == 0) {
                hasParameters = false;
            }

            Method doWork = null;
            Method doFragmentWork = null;

            try {
                if (!hasParameters) {
                    // getMethod finds only public methods, including inherited ones. A miss
                    // throws, is logged, and leaves doWork null.
                    doWork = XZXBJSBridge.class.getMethod(methodName);
                } else {
                    doWork = XZXBJSBridge.class.getMethod(methodName, ArrayList.class);
                }

                doWork.setAccessible(true);
            } catch (Exception e) {
                Log.e(TAG, e.getLocalizedMessage());
            }

            try {
                Class<?> fragmentClass = fragmentInstance.getClass();

                if (!hasParameters) {
                    doFragmentWork = fragmentClass.getMethod(methodName);
                } else {
                    doFragmentWork = fragmentClass.getMethod(methodName, ArrayList.class);
                }

                doFragmentWork.setAccessible(true);
            } catch (Exception e) {
                Log.e(TAG, e.getLocalizedMessage());
            }

            // A method declared on the bridge wins over one of the same name on the fragment.
            Method doTheWork = doWork != null ? doWork : doFragmentWork;

            if (doTheWork != null) {
                if (doWork != null) {
                    // The first call uses the real receiver. The retry with a null receiver can
                    // succeed only for static methods, since invoking an instance method on null
                    // throws and runDetail returns false.
                    if (!sender.runDetail(sender, doTheWork, parameters, callbackId, webView)
                            && !sender.runDetail(null, doTheWork, parameters, callbackId, webView)) {
                        Log.e(TAG, "XJXJSBridge run method " + methodName + " failed.");
                    } else {
                        Log.i(TAG, "Handled by XZXJSBridge");
                    }
                } else if (doFragmentWork != null) {
                    if (!sender.runDetail(fragmentInstance, doTheWork, parameters, callbackId, webView)
                            && !sender.runDetail(null, doTheWork, parameters, callbackId, webView)) {
                        Log.e(TAG, "User activity run method " + methodName + " failed.");
                    } else {
                        Log.i(TAG, "Handled by User's activity");
                    }
                } else {
                    Log.e(TAG, "You haven't declare method" + methodName + " on either JSBridge or Activity instance. Bug on");
                }
            }
        }
    }

    /**
     * Constructor
     */
    private XZXBJSBridge() {
        // Incoming messages are put in order on one HandlerThread, but each is then parsed and run
        // on the cached pool, so calls may finish in any order.
        mReceivedPool = Executors.newCachedThreadPool();
        mProcessorThread = new HandlerThread("ProcessorThread");
        mProcessorThread.start();

        mProcessorHandler = new Handler(mProcessorThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only INCOMING_MESSAGE is acted on; any other what value is ignored.
                switch (msg.what) {
                    case BridgeConstant.INCOMING_MESSAGE:
                    {
                        sanitizeParamsAndRun(msg);
                        break;
                    }

                    default:
                        break;
                }
            }
        };
    }

    public synchronized static XZXBJSBridge getInstance() {
        if (sSelf == null) {
            sSelf = new XZXBJSBridge();
        }

        return sSelf;
    }

    public synchronized void setAppContext(Context appContext) {
        mAppContext = appContext.getApplicationContext();

        // The UI handler is created once on the main looper; later calls only replace mAppContext.
        if (mUIHandler == null) {
            mUIHandler = new Handler(mAppContext.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    HashMap<String, Object> message = (HashMap<String, Object>)msg.obj;

                    switch (msg.what) {
                        case BridgeConstant.LOAD_JS: {
                            WebView webView = (WebView) message.get(BridgeConstant.KEY_WEBVIEW);
                            String result   = (String) message.get(BridgeConstant.KEY_RESULT);

                            // The Base64 payload contains no quotes or line breaks, so it fits
                            // inside the single-quoted JavaScript string.
                            String runJS = String.format("XJSBridge.handleMessageFromNative('%s')", result);
                            UrlHelper.runJavascript(webView, runJS);
                            break;
                        }

                        case BridgeConstant.URL_QUERY: {
                            String httpMethod = (String) message.get(BridgeConstant.KEY_HTTP_METHOD);
                            String finalUrl   = (String) message.get(BridgeConstant.KEY_FINAL_URL);
                            String callbackId = (String) message.get(BridgeConstant.KEY_CALLBACK);
                            WebView webView   = (WebView) message.get(BridgeConstant.KEY_WEBVIEW);
                            String rawParam   = (String) message.get(BridgeConstant.KEY_RAW_PARAM);

                            // Runs on the main thread; the reply comes back through responseBack.
                            startQuerying(httpMethod, finalUrl, callbackId, rawParam, webView);
                            break;
                        }
                    }
                }
            };
        }
    }

    /**
     * The same callback object serves the first request and any retry, and every outcome is sent
     * to callbackId on the given WebView.
     */
    private void startQuerying(final String httpMethod, String finalUrl, final String callbackId, final String rawUrl, final WebView handler) {
        ResponseCallbacks.FullCallback mCallback = new ResponseCallbacks.FullCallback() {
            @Override
            public void onSuccess(Object obj) {
                responseBack(callbackId, 0, obj, handler);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                responseBack(callbackId, errorCode, errorMessage, handler);
            }

            @Override
            public void onTokenAccess(boolean ifSuccess, String token) {

                // After a token callback, the request is rebuilt from the raw URL with a freshly
                // appended token and sent again with this same callback, so a success or failure
                // from the retry still replies once to the page.
                String newUrl = UrlHelper.appendToken(rawUrl);
                doRequest(newUrl, callbackId, httpMethod, this);
            }
        };

        doRequest(finalUrl, callbackId, httpMethod, mCallback);
    }

    private void sanitizeParamsAndRun(Message msg) {
        mReceivedPool.execute(new BridgeRunnable(this, (HashMap<String, Object>)msg.obj));
    }

    /**
     * Returns false if invoking, building the JSON or posting throws. Void methods return true
     * right after the call and send nothing back to the page.
     */
    private boolean runDetail(Object sender, Method method, List<String> mParameters, String callbackId, WebView responseHandler) {
        boolean retVal = true;
        Object retParam = null;

        try {
            // Class.toString of the primitive void type is "void", which is how a method with no
            // return value is detected.
            boolean hasReturn = !method.getReturnType().toString().equals("void");

            if (mParameters.size() > 0) {
                if (!hasReturn) {
                    method.invoke(sender, mParameters);
                    return retVal;   // no need to care about return value
                } else {
                    retParam = method.invoke(sender, mParameters);
                }
            } else {
                if (!hasReturn) {
                    method.invoke(sender);
                    return retVal;
                } else {
                    retParam = method.invoke(sender);
                }
            }

            // An empty callback id means the page expects no answer, so the return value is
            // discarded.
            if (TextUtils.isEmpty(callbackId)) {
                Log.i(TAG, "No need to callback");
            } else {
                // A null return still answers the page, with a fixed text in place of data, so the
                // page's callback is not left waiting.
                if (retParam == null) {
                    retParam = "Missing return value. You should return a valid value from native";
                }

                // base64 info
                JSONObject outMessage = new JSONObject();
                outMessage.put("responseId", callbackId);
                outMessage.put("responseData", retParam);

                String dataInfo = outMessage.toString();
                byte[] base64Data = dataInfo.getBytes();
                // Flag 2 is NO_WRAP in this Base64 API, which keeps the encoded text on one line.
                String base64Info = new String(Base64.encode(base64Data, 2));

                // schedule
                HashMap<String, Object> mMessage = new HashMap<String, Object>();
                mMessage.put(BridgeConstant.KEY_WEBVIEW, responseHandler);
                mMessage.put(BridgeConstant.KEY_RESULT, base64Info);

                Message.obtain(mUIHandler, BridgeConstant.LOAD_JS, mMessage).sendToTarget();
            }
        } catch (Exception e) {
            retVal = false;
        }

        return retVal;
    }

    /**
     * An empty message is only logged, and a null fragment throws on the caller's thread before
     * anything is queued.
     */
    public void execNativeMethod(String jsMessage, Fragment fragment) {
        if (TextUtils.isEmpty(jsMessage)) {
            Log.e(TAG, "execNativeMethod -- > incomingJSMessage is empty!");
        } else {
            if (fragment == null) {
                throw new RuntimeException("fragment can not be null");
            }

            HashMap<String, Object> mMessage = new HashMap<String, Object>();

            mMessage.put(BridgeConstant.KEY_INCOMING_JS, jsMessage);
            mMessage.put(BridgeConstant.KEY_FRAGMENT, fragment);

            Message.obtain(mProcessorHandler, BridgeConstant.INCOMING_MESSAGE, mMessage).sendToTarget();
        }
    }

    private void responseBack(String callbackId, int errorCode, Object result, WebView responseHandler) {
        try {

            // The result must be a String; any other type throws ClassCastException, which is only
            // logged, so the page gets no reply.
            boolean nullResult = result == null || ((String)result).trim().equalsIgnoreCase("");
            // The result is inserted without quoting, so it must already be JSON text, and any
            // non-zero error code replaces it with {}. Example: code 0, result {"a":1} and id cb7
            // give {"responseId" : "cb7", "responseData" : {"errorCode" : 0, "result" : {"a":1}}}.
            String json = String.format("{\"errorCode\" : %d, \"result\" : %s}", errorCode, nullResult || errorCode != 0 ? "{}" : (String)result);
            json = String.format("{\"responseId\" : \"%s\", \"responseData\" : %s}", callbackId, json);

            byte[] base64Data = json.getBytes();
            String base64Info = new String(Base64.encode(base64Data, 2));

            // schedule
            HashMap<String, Object> mMessage = new HashMap<String, Object>();
            mMessage.put(BridgeConstant.KEY_WEBVIEW, responseHandler);
            mMessage.put(BridgeConstant.KEY_RESULT, base64Info);

            Message.obtain(mUIHandler, BridgeConstant.LOAD_JS, mMessage).sendToTarget();
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage());
        }
    }

    private void doRequest(String finalUrl, final String callbackId, String httpMethod, ResponseCallbacks.FullCallback mCallback) {
        // An empty callback id or method returns silently, so the page gets no response.
        if (TextUtils.isEmpty(callbackId) ||TextUtils.isEmpty(httpMethod) ) {
            return;
        }

        if (mCallback == null) {
            throw new RuntimeException("You need to set one handler to receive results");
        }

        // 0: GET, 1: POST
        int mHttpMethod = 0;
        // Only "httpGet", in any letter case, selects GET; every other value sends the request as
        // POST.
        if (httpMethod.equalsIgnoreCase("httpGet")) {
            mHttpMethod = 0;
        } else {
            mHttpMethod = 1;
        }

        // The network manager is fetched from AppEngine under key 1 and cast; it sends the request
        // and reports back through mCallback.
        NetworkManager networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        networkManager.sendRequest(mHttpMethod, finalUrl, null, mCallback);
    }
}
