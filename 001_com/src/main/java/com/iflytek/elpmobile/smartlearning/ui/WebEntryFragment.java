/*
 * Shows a web page inside a fragment and controls where its links open. newInstance stores the
 * address with user parameters appended, plus a flag saying whether later in-app links get them
 * too. The page is loaded lazily the first time the fragment becomes visible. Link clicks are
 * routed by shouldOverrideUrlLoading and the back key by mBackType. Pages reach the app through
 * the EntryAppInterface bridge, whose getUserInfo runs through TraceAspect, while MyHandler maps
 * message codes to token refresh and toasts.
 */
package com.iflytek.elpmobile.smartlearning.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.bridge.AppInterface;
import com.iflytek.elpmobile.framework.bridge.aop.AOPIntercept;
import com.iflytek.elpmobile.framework.bridge.aop.TraceAspect;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.network.TokenHelper;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.jsInterfaces.JsInterfaceNames;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.ref.WeakReference;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class WebEntryFragment extends BaseFragment {

    /**
     * Message codes handled by MyHandler.
     */
    private static final int MSG_UPDATE_TOKEN = 1;
    private static final int MSG_SHOW_TOAST = 2;
    private static final int MSG_SHOW_TOAST_DURATION = 3;
    private static final String KEY_OPEN_PARAM_VERIFY = "key_open_param_verify";
    private static final String TAG_PARAM_URL = "url";
    private final Handler mHandler = new MyHandler(this);
    private String mUrl = null;
    private View mRootView;
    private WebViewEx mWebView;
    private ExceptionalSituationPromptView mPromptView;
    /**
     * Chooses what the back key does; NOR makes onFragmentBackPressed return false so the host
     * handles the key.
     */
    private WebDetailActivity.BackType mBackType = WebDetailActivity.BackType.NOR;
    /**
     * The flag is derived from the address before user parameters are appended to it.
     */
    public static WebEntryFragment newInstance(String address) {
        WebEntryFragment f = new WebEntryFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_OPEN_PARAM_VERIFY, WebDetailActivity.parseOpenParamVerify
                (address));
        args.putString(TAG_PARAM_URL, WebDetailActivity.appendUserParams(address, null));
        f.setArguments(args);
        return f;
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
        if (getArguments() != null) {
            mUrl = getArguments().getString(TAG_PARAM_URL);
            mOpenTokenVerify = getArguments().getBoolean(KEY_OPEN_PARAM_VERIFY);
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                        Bundle savedInstanceState) {
        // The inflated view is kept across view recreations, so initialize runs once per fragment
        // instance.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.web_entry_fragment, container, false);
            initialize();
        }
        // A reused root may still be attached to its previous container; detaching it avoids
        // adding a view that already has a parent.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {
        // Assumes the view was created, since mWebView is only set in initialize.
        mWebView.destroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // A null URL means nothing has loaded yet. The first time the fragment is shown, it
            // shows the loading prompt and loads mUrl; later shows keep the current page.
            if (mWebView.getUrl() == null) {
                mPromptView.showExceptionType(ExceptionalSituationPromptView.ExceptionType
                        .LOADING);
                mWebView.loadUrl(mUrl);
            }
        }

    }

    private void initialize() {
        mPromptView = (ExceptionalSituationPromptView) mRootView.findViewById(R
                .id.rq_entry_promptview);
        mWebView = (WebViewEx) mRootView.findViewById(R.id.rq_entry_wbeview);
        // Exposes EntryAppInterface to page scripts under JsInterfaceNames.QUINARY_NAME.
        mWebView.addJavascriptInterface(new EntryAppInterface(getContext(), mWebView),
                JsInterfaceNames.QUINARY_NAME);
        final WebSettings settings = mWebView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.setHorizontalScrollbarOverlay(false);
        mWebView.setVisibility(View.VISIBLE);
        mWebView.setVerticalScrollbarOverlay(false);
        settings.setSupportZoom(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setLongClickable(false);

        //缓存相关
        mWebView.getSettings().setDomStorageEnabled(true);
        // 8 * 1024 * 1024 = 8388608 bytes, or 8 MiB, of app cache, stored under the app's cache
        // directory.
        mWebView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        String appCachePath = getContext().getCacheDir().getAbsolutePath();
        mWebView.getSettings().setAppCachePath(appCachePath);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAppCacheEnabled(true);

        settings.setDatabaseEnabled(true);
        String dir = appCachePath;

        // Database storage shares the same cache directory.
        settings.setDatabasePath(dir);
        mWebView.setWebViewClient(mWvc);
    }

    /**
     * Refreshes the token and passes it to the page's onTokenAccess function; for isDeleg false
     * and token abc, the loaded URL is javascript:onTokenAccess(false,'abc').
     */
    public void updateToken() {
        TokenHelper.getInstance().requestTokenRefresh(new NetworkCallbacks.TokenListener() {
            @Override
            public void onTokenAccess(boolean isDeleg, String newToken) {
                if (mWebView != null) {
                    mWebView.loadUrl(String.format("javascript:onTokenAccess(%s,'%s')", isDeleg,
                            newToken));
                }
            }
        });
    }

    private void showToast(String msg) {
        // Uses a default duration of 3000.
        CustomToast.show(mContext, msg, 3000);
    }

    private void showToast(String msg, int duration) {
        CustomToast.show(mContext, msg, duration);
    }

    /**
     * WEBVIEW steps back in page history when possible, and JS calls the page function named by
     * the back type. In every other case, or when those can't act, false lets the host handle the
     * key.
     */
    @Override
    public boolean onFragmentBackPressed() {
        switch (mBackType) {
            case WEBVIEW:
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                    return true;
                }
                break;
            case JS:
                String callBackName = mBackType.getCallBackName();
                if (mWebView != null && !TextUtils.isEmpty(callBackName)) {
                    mWebView.loadUrl(String.format("javascript:%s()", callBackName));
                    return true;
                }
        }
        return false;
    }



    /**
     * Whether in-app links get user parameters; set from the arguments in onFragmentCreate.
     */
    private boolean mOpenTokenVerify = true;
    WebViewClient mWvc = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Offline: show a no-network toast, reset the back behaviour and block the navigation.
            if (!OSUtils.isNetworkAvailable(mContext)) {
                CustomToast.show(mContext, "似乎已断开与网络的链接，请稍后再试哦~", 3000);
                mBackType = WebDetailActivity.BackType.NOR;
                return true;
            } else if (mWebView != null) {
                if (!WebViewEx.isOwnUrl(url)) { // 外部链接交给系统浏览器，不带用户参数，也不在带js接口的页面里打开
                    try {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // Loading through loadUrl and returning true lets the URL be rewritten with user
                // parameters before the WebView loads it.
                if (mOpenTokenVerify) {
                    url = WebDetailActivity.appendUserParams(url, null);
                }
                mWebView.loadUrl(url);
                return true;
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Keeps the background transparent while the page loads.
            view.setBackgroundColor(Color.TRANSPARENT);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the loading prompt shown in onHiddenChanged.
            mPromptView.hidePrompt();
        }

    };

    /**
     * Bridge object for page scripts; its getUserInfo is traced by TraceAspect.
     */
    @AOPIntercept
    static class EntryAppInterface extends AppInterface {
        /**
         * Set by ajc$preClinit in the static initializer and passed to Factory.makeJP on each
         * getUserInfo call.
         */
        private static JoinPoint.StaticPart ajc$tjp_0 = null;

        static {
            ajc$preClinit();
        }

        // Join point metadata for the traced getUserInfo execution
        private static void ajc$preClinit() {
            Factory factory = new Factory("WebEntryFragment.java", EntryAppInterface.class);
            ajc$tjp_0 = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "getUserInfo",
                            "com.iflytek.elpmobile.smartlearning.ui.WebEntryFragment$EntryAppInterface", "", "", "",
                            "java.lang.String"), 271);
        }

        public EntryAppInterface(Context context, WebViewEx webViewEx) {
            super(context, webViewEx);
        }

        /**
         * Returns the parent's info as JSON if set, else the student's, else an empty string, so a
         * parent takes precedence when both exist.
         */
        static final String getUserInfo_aroundBody0(EntryAppInterface appInterface, JoinPoint joinPoint) {
            String userInfo = "";
            if (UserManager.getInstance().getParentInfo() != null) {
                userInfo = new Gson().toJson(UserManager.getInstance().getParentInfo());
            } else if (UserManager.getInstance().getStudentInfo() != null) {
                userInfo = new Gson().toJson(UserManager.getInstance().getStudentInfo());
            }
            return userInfo;
        }

        @JavascriptInterface
        public String getUserInfo() throws Throwable {
            // Wraps the call in a closure holding this object and the join point, and lets
            // TraceAspect's logAndExecute run the body through it; the result is the body's
            // string.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
            TraceAspect aspect = TraceAspect.aspectOf();
            Object[] state = {this, joinPoint};
            return (String) aspect.logAndExecute(new WebEntryFragment$EntryAppInterface$AjcClosure1(state)
                    .linkClosureAndJoinPoint(69648));
        }

    }

    private static class MyHandler extends Handler {
        /**
         * A weak reference, so queued messages don't keep a destroyed fragment reachable; messages
         * arriving after it is collected are ignored.
         */
        private final WeakReference<WebEntryFragment> mAF;

        public MyHandler(WebEntryFragment fragment) {
            mAF = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mAF.get() != null) {
                switch (msg.what) {
                    case MSG_UPDATE_TOKEN:
                        mAF.get().updateToken();
                        break;
                    case MSG_SHOW_TOAST:
                        mAF.get().showToast((String) msg.obj);
                        break;
                    // arg1 carries the toast duration, passed to CustomToast as is.
                    case MSG_SHOW_TOAST_DURATION:
                        mAF.get().showToast((String) msg.obj, msg.arg1);
                        break;
                }
            }
        }
    }
}
