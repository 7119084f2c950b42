/*
 * Base fragment for web pages whose layout has an upper container above a WebView; subclasses fill
 * the container in initUpperContainer and may supply a URL through getHtmlPath. On the first
 * onCreateFragmentView it inflates the layout and initializes JSBridgeDispatcher with the context
 * stored in onCreate. It then wires the WebView to an XZXWebCoreShadow that has this fragment as
 * its listener. Helper actions are offered for page calls: toastWithStr, mobLogAction for event
 * reporting, and backAction. mContext must be set in onCreate before the view is created, since
 * both the dispatcher and the chrome client receive it.
 */
package com.iflytek.elpmobile.modules.webshadow.basefragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.modules.bridge.JSBridgeDispatcher;
import com.iflytek.elpmobile.modules.bridge.XZXWebCoreShadow;
import com.iflytek.elpmobile.modules.webshadow.webcore.DispatchListener;
import com.iflytek.elpmobile.utils.stats.EventReporter;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

abstract public class XZXWebBaseFragment extends BaseFragment implements DispatchListener {

    private static final String TAG = "XZXWebBaseFragment";
    /**
     * 模块加载webview
     */
    public WebView mWebView;
    protected View mRootView;

    /**
     * Only onPageFinished is overridden, forwarding to pageDoneLoading after the default handling;
     * URL loading keeps the default behaviour.
     */
    private WebViewClient mWvc = new WebViewClient() {
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            pageDoneLoading(webView, url);
        }

    };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    public final void toastWithStr(ArrayList<String> paramArrayList) {
        // Only the first string of the list is shown, and an empty list does nothing. The toast is
        // posted to the UI thread so callers on other threads can use it, and a duration of 0 is
        // passed through to CustomToast.
        if (paramArrayList.size() > 0) {
            final String str = paramArrayList.get(0);
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    CustomToast.showToast(getActivity(), str, 0);
                }
            });
        }
    }

    /**
     * 打点，参数为Base64编码的JSON
     */
    public void mobLogAction(ArrayList paramArrayList) {
        // The first list element is Base64 text with no line wraps that decodes to a JSON object
        // with module, code and attributes; the decoded bytes are read with the platform default
        // charset.
        byte[] arrayOfByte = Base64.decode((String) paramArrayList.get(0), Base64.NO_WRAP);
        String jsonStr = new String(arrayOfByte);
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            final String event = jsonObject.optString("module");
            final String tag = jsonObject.optString("code");
            final String attributes = jsonObject.optString("attributes");
            HashMap<String, String> attributesMap = new HashMap<String, String>();
            // attributes is itself a JSON object stored as a string. optString returns an empty
            // string when the key is missing, so an absent field gives an empty map. Each value is
            // read as a string, so {"a":1} gives a -> "1".
            if (!TextUtils.equals("", attributes)) {
                JSONObject attributesObj = new JSONObject(attributes);
                Iterator<String> iter = attributesObj.keys();
                while (iter.hasNext()) {
                    final String key = iter.next();
                    final String value = attributesObj.optString(key);
                    attributesMap.put(key, value);
                }
            }
            EventReporter.reportWithTags(mContext, event, tag, attributesMap);
        } catch (JSONException e) {
            // Bad JSON in the payload or in attributes is only printed, and no event is reported.
            ThrowableExtension.printStackTrace(e);
        }
    }

    public View onCreateFragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Inflation, bridge initialization and WebView setup run only once; later calls return the
        // same root view.
        if (mRootView == null) {
            mRootView = layoutInflater.inflate(R.layout.paper_web_base_fragment, null);

            // 模块初始化
            JSBridgeDispatcher.getInstance().initialize(mContext);
            initContainer();
        }
        // A reused root view may still have the old parent; it is removed so the caller can attach
        // it again.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }

        return mRootView;
    }

    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    public void onFragmentResume() {

    }

    public void onFragmentPause() {

    }

    public View onFragmentDestroyView() {
        return null;
    }

    public void backAction() {
        // Pops the top entry of the activity's support fragment back stack.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * 初始化webview 主要设置jsb等
     */
    private void initContainer() {
        // 初始化上部分布局
        mUpperContainer = (RelativeLayout) mRootView.findViewById(R.id.upper_container);
        // mUpperContainer is assigned just above so subclasses can use it inside
        // initUpperContainer.
        initUpperContainer();

        mWebView = (WebViewEx) mRootView.findViewById(R.id.web_view);
        XZXWebCoreShadow mXZXWebCoreShadow = new XZXWebCoreShadow(mContext);

        mWebView.setWebViewClient(mWvc);
        mWebView.setWebChromeClient(mXZXWebCoreShadow);
        mWebView.setVerticalScrollBarEnabled(false);
        // This fragment is registered as the chrome client's listener, so its callbacks can reach
        // dispatch.
        mXZXWebCoreShadow.setListener(this);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        // File URLs may also read other file URLs, beyond plain file access.
        webSettings.setAllowFileAccessFromFileURLs(true);

        // load url
        String htmlPath = getHtmlPath();
        // getHtmlPath returns null by default, so nothing loads unless a subclass overrides it.
        if (htmlPath != null) {
            mWebView.loadUrl(htmlPath);
        }

    }

    /**
     * Called during the first view creation, after mUpperContainer is found and before the WebView
     * is set up.
     */
    protected abstract void initUpperContainer();

    protected RelativeLayout mUpperContainer;

    @Override
    public void onFragmentDestroy() {
        // The null check makes repeated calls a no-op, and clearing the field keeps later code off
        // the destroyed view.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void dispatch(String url) {

    }

    /**
     * Default of null means no page is loaded.
     */
    protected String getHtmlPath() {
        return null;
    }

    protected void pageDoneLoading(WebView webView, String url) {
    }
}
