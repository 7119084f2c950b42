/*
 * Opens a web page inside a WebViewEx under a header bar, and adds the signed-in user's token,
 * userId and app=1 to its URL. launch prepares the Intent: matchingUrl adds those parameters to
 * the URL, and getToolBarVisibility reads the URL's toolbarVisibility query value. initView then
 * reads both extras, sets up caching and the JavaScript bridge, and loads the page. Each later
 * navigation passes through mWebViewClient, which adds the parameters again to same-host links,
 * reapplies the toolbar value and loads the link itself. onBackPressed picks its behaviour from
 * mBackType, and onDestroy tears down the WebView and sends a message to the handler registered
 * for CorrectionActivity.
 */
package com.iflytek.elpmobile.correcting.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.correcting.R;
import com.iflytek.elpmobile.correcting.bridge.AppZPGInterface;
import com.iflytek.elpmobile.framework.message.MessageHandler;
import com.iflytek.elpmobile.framework.core.ManagerRegistry;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Map;

/**
 * 加强版本WebView
 *
 */
public class WebDetailCacheActivity extends BaseActivity {
    private static final String TAG = "WebDetailActivity";

    private static final String KEY_TITLE = "key_title";
    private static final String KEY_URL = "key_url";
    private static final String KEY_TOOLBAR_VISIBILITY = "key_toolbar_visibility";

    private LinearLayout mRootView;
    private LinearLayout mLayoutHead;
    private HeadView mHeadview;
    private WebViewEx mWebView;
    private String mUri;

    private final String INTERFACE_TAG = "AppInterface";

    private Context mContext;

    /**
     * Does nothing for a null or empty URL. The new-task flag lets a non-Activity context start
     * this screen. The toolbar extra is read from the URL as given, before matchingUrl appends
     * anything.
     */
    public static void launch(Context context, String url, String title) {

        if(!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, WebDetailCacheActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(KEY_TITLE, title);
            intent.putExtra(KEY_URL, matchingUrl(url, null));
            intent.putExtra(KEY_TOOLBAR_VISIBILITY, getToolBarVisibility(url));
            context.startActivity(intent);
        }
    }

    /**
     * Returns the integer value of the toolbarVisibility query parameter, or 1 (header visible)
     * when the parameter is missing or is not a number. For example, "x.html?toolbarVisibility=0"
     * gives 0, while "toolbarVisibility=abc" logs the parse error and gives 1.
     */
    public static int getToolBarVisibility(String url) {

        Map<String, String> params = StringUtils.parseQueryParams(url);

        if (params != null && params.containsKey("toolbarVisibility")) {
            try {
                return Integer.parseInt(params.get("toolbarVisibility"));
            } catch (NumberFormatException e) {
                Logger.e(TAG, e.getMessage());
            }
        }

        return 1;
    }

    /*** 添加用户身份信息(userId) 和 app参数*/
    public static String matchingUrl(String url, WebView webView) {

        // Only parents and students get parameters; in any other user state the URL is returned
        // untouched. With no parsed query, the three parameters open a new query, so "x.html" for
        // student 7 with token T becomes "x.html?token=T&userId=7&app=1". Otherwise each missing
        // key is appended after "&", and a token that differs from the current one is replaced.
        Map<String, String> params = StringUtils.parseQueryParams(url);
        String userId;

        if(UserManager.getInstance().isParent()) {
            userId = UserManager.getInstance().getParentInfo().getId();
        }
        else if(UserManager.getInstance().isStudent()) {
            userId = UserManager.getInstance().getStudentInfo().getId();
        }
        else {
            return url;
        }

        String token = UserManager.getInstance().getToken();

        // This branch opens the query with "?", so it assumes the URL has no query part yet.
        if(params == null || params.size() == 0) {
            url += ("?token="+token+"&userId="+userId+"&app=1");
        }
        else {
            if (!params.containsKey("userId")) {
                url += ("&userId=" + userId);
            }

            if (!params.containsKey("app")) {
                url += "&app=1";
            }

            if(!params.containsKey("token"))
            {
                url += ("&token="+token);
            }
            else {
                String oldToken = params.get("token");
                // Rewrites every "token=..." run, up to the next "&", with the current token. When
                // a WebView is passed, it stops the current load and loads the rewritten URL.
                // launch passes null, so there only the returned string changes.
                if(!token.equals(oldToken)) {
                    //token不一致,更新token
                    url = url.replaceAll("(token=[^&]*)", "token="+ token);
                    if(webView != null) {
                        webView.stopLoading();
                        webView.loadUrl(url);
                    }
                }
            }
        }

        return url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bannel_detail_cache_activity);

        mContext = this;
        initialize();
    }

    private void initialize() {
        this.initView();
    }

    private String mTitle = "活动详情";

    private void initView() {

        // The title extra replaces the default title set on the field above.
        mUri = getIntent().getStringExtra(KEY_URL);
        mTitle = getIntent().getStringExtra(KEY_TITLE);

        // Views are looked up only when a URL arrived. With an empty URL, mHeadview, mLayoutHead
        // and mWebView stay null, which is why setHeadTitle and setToolbarVisibility check for
        // null.
        if(!TextUtils.isEmpty(mUri)) {
            mRootView = (LinearLayout) findViewById(R.id.banner_detail_cache_root_view);
            mLayoutHead = (LinearLayout)findViewById(R.id.layout_cache_head);

            mHeadview = (HeadView) findViewById(R.id.head_cache_view);
            mHeadview.setRightVisibility(View.GONE);
            mHeadview.setTitle(mTitle);

            // The left header button acts like the system back key, so it follows the same
            // mBackType rules in onBackPressed.
            mHeadview.setOnHeadClickListener(new HeadView.HeadViewListener() {
                @Override
                public void onLeftViewClick() {
                    onBackPressed();
                }

                @Override
                public void onRightViewClick(View leftView, View rightView) {
                }
            });

            // Applies the value that launch derived from the URL; without this extra, the header
            // keeps the visibility set in the layout.
            if(getIntent().hasExtra(KEY_TOOLBAR_VISIBILITY)) {
                setToolbarVisibility(getIntent().getIntExtra(KEY_TOOLBAR_VISIBILITY, 1));
            }

            mWebView = (WebViewEx) findViewById(R.id.banner_cache_wbeview);

            // Lets WebViewEx change the header title and the header visibility on the page's
            // behalf.
            mWebView.setNativeViewListener(new WebViewEx.NativeViewListener() {

                @Override
                public void setSelfTitle(String str) {
                    setHeadTitle(str);
                }

                @Override
                public void setSelfToolbarVisibility(int visibility) {
                    setToolbarVisibility(visibility);
                }
            });

            // Exposes AppZPGInterface to page scripts under the name "AppInterface".
            mWebView.addJavascriptInterface(new AppZPGInterface(this, mWebView), INTERFACE_TAG);

            WebSettings localWebSettings = mWebView.getSettings();
            localWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

            mWebView.setHorizontalScrollbarOverlay(false);
            mWebView.setVisibility(View.VISIBLE);
            mWebView.setVerticalScrollbarOverlay(false);
            localWebSettings.setSupportZoom(false);
            mWebView.setHorizontalScrollBarEnabled(false);
            mWebView.setLongClickable(false);
            mWebView.getSettings().setDomStorageEnabled(true);
            // 8*1024*1024 is 8,388,608 bytes of application cache. It is stored in the app's cache
            // directory, the same directory used for the web databases below.
            mWebView.getSettings().setAppCacheMaxSize(8*1024*1024);
            // /data/data/<packageName>/cache
            String appCachePath  = getApplicationContext().getCacheDir().getAbsolutePath();
            mWebView.getSettings().setAppCachePath(appCachePath);
            mWebView.getSettings().setAllowFileAccess(true);
            mWebView.getSettings().setAppCacheEnabled(true);
            // Enable database
            localWebSettings.setDatabaseEnabled(true);
            String databasePath = appCachePath;
            localWebSettings.setDatabasePath(databasePath);

            // Set before the first loadUrl, so links followed from the page go through the
            // client's interception.
            mWebView.setWebViewClient(mWebViewClient);

            mWebView.loadUrl(mUri);
        }
    }

    /**
     * Compares the hosts of the launch URL and a candidate URL, ignoring case. An empty URL on
     * either side, or a launch URL without a host, yields false, so such links are loaded without
     * the identity parameters.
     */
    private boolean isSameHost(String url) {
        if (TextUtils.isEmpty(mUri) || TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(mUri).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    private void setHeadTitle(String title) {
        if(mHeadview != null) {
            mHeadview.setTitle(title);
        }
    }

    /**
     * Maps 0 to GONE, 1 to VISIBLE and 2 to INVISIBLE; any other number also shows the header.
     * Does nothing before mLayoutHead is bound.
     */
    private void setToolbarVisibility(int visibility) {
        if(mLayoutHead != null) {
            if(visibility == 0) {
                mLayoutHead.setVisibility(View.GONE);
            }
            else if(visibility == 1) {
                mLayoutHead.setVisibility(View.VISIBLE);
            }
            else if(visibility == 2) {
                mLayoutHead.setVisibility(View.INVISIBLE);
            }
            else {
                mLayoutHead.setVisibility(View.VISIBLE);
            }
        }
    }

    WebViewClient mWebViewClient = new WebViewClient(){
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView,String url){
            // Returning true cancels the WebView's own handling of the navigation. Offline, it
            // shows a toast for 3000 ms, resets mBackType to NOR and drops the navigation. Online,
            // it adds the parameters to same-host URLs, applies their toolbarVisibility value
            // (default 1, so a link without it shows the header) and loads the URL itself. When
            // mWebView is not bound, returning false lets the WebView load the URL unchanged.
            if(!OSUtils.isNetworkAvailable(mContext)){
                CustomToast.showToast(mContext, "似乎已断开与网络的链接，请稍后再试哦~", 3000);
                mBackType = BackType.NOR;
                return true;
            }
            else
            {
                if (mWebView != null) {

                    if (isSameHost(url)) {
                        url = matchingUrl(url, null);
                    }

                    int visibility = getToolBarVisibility(url);
                    setToolbarVisibility(visibility);

                    mWebView.loadUrl(url);
                    return true;
                } else {
                    return false;
                }
            }
        }

        @Override
        public void onPageStarted(WebView webView,String url, Bitmap bitmap) {
            // Clears the background at each page start, so the activity layout shows through until
            // the page paints.
            webView.setBackgroundColor(Color.TRANSPARENT);
            super.onPageStarted(webView,url,bitmap);
        }
    };


    /**
     * Selects how the back key behaves. Enum constants are single shared instances, so a callback
     * name set on JS is seen by every user of JS until it is set again.
     */
    public enum BackType {
        NOR,
        WEBVIEW,
        JS;

        private String callBackName;

        public void setCallBackName(String callBackName) {
            this.callBackName = callBackName;
        }

        public String getCallBackName() {
            return callBackName;
        }
    }

    /**
     * Starts as NOR, so back closes the screen unless the mode is changed.
     */
    private BackType mBackType = BackType.NOR;

    @Override
    public boolean onMessage(Message msg) {
        // Message 3005 reloads the current page; every message returns false.
        switch (msg.what) {
            case 3005:
                if(mWebView != null) {
                    mWebView.reload();
                }
                break;
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        // WEBVIEW steps back in the page history, and closes the screen once there is no history
        // left. JS calls the named page function, so a name of "onBack" loads
        // "javascript:onBack()"; when no name is set, it closes the screen. NOR closes the screen
        // at once.
        switch (mBackType) {
            case WEBVIEW:
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                    return;
                }
                break;
            case JS:
                String callBackName = mBackType.getCallBackName();
                if (mWebView != null && !TextUtils.isEmpty(callBackName)) {
                    mWebView.loadUrl(String.format("javascript:%s()", callBackName));
                    return;
                }
                break;

            case NOR:
                super.onBackPressed();
                return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Detaches the WebView from the layout before destroying it. It then sends a message with
        // what 0 to CorrectionActivity's handler, if one is registered, before the base class
        // finishes teardown.
        mRootView.removeAllViews();
        mWebView.destroy();

        MessageHandler correctionActivityMsgHandler = ManagerRegistry.getInstance().getDefaultManager().getMessageHandler(CorrectionActivity.class);
        if(correctionActivityMsgHandler != null) {
            Message msg = new Message();
            msg.what = 0x0000;
            correctionActivityMsgHandler.onMessage(msg);
        }

        super.onDestroy();
    }
}
