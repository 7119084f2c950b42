/*
 * Shows a web page in an embedded WebViewEx inside a loading activity, with a header bar whose
 * title and visibility follow the page. The static launch methods read query parameters from the
 * URL (toolbarVisibility, openParamVerify, source) and pass them as intent extras. The URL itself
 * is passed after user parameters are appended, and URLs containing uploadfile=1 are sent to
 * PocketWebUploadFileActivity instead. onCreate shows the loading state, then initView reads the
 * extras, configures the web view and loads the URL. The WebViewClient applies the same appending
 * and toolbar rule to each link the page follows and ends the loading state when a page finishes.
 * Incoming messages either reload at once or set a flag that onResume consumes once.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.utils.UserCacheUtils;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;

import java.util.Map;

public class PocketWebDetailActivity extends BaseLoadingActivity {
    /**
     * Log tag used by the query-parameter parsers when a value fails to parse.
     */
    private static final String TAG = "WebDetailActivity";

    /**
     * Extra keys written by launch and read back in initView.
     */
    private static final String KEY_TITLE = "key_title";
    private static final String KEY_TOOLBAR_VISIBILITY = "key_toolbar_visibility";
    private static final String KEY_BACK_TYPE = "key_back_type";
    private static final String KEY_OPEN_PARAM_VERIFY = "key_open_param_verify";
    private static final String KEY_URL = "key_url";
    private static final String KEY_WEB_TYPE = "key_web_type";
    private static final String PAY_SOURCE = "pay_source";

    /**
     * When the launch web type equals this value, messages 3004, 20017 and 20024 schedule a reload
     * for the next onResume.
     */
    public static final String WEB_TROLLEY_TYPE = "trolley_type";
    private final String INTERFACE_TAG = "AppInterface";


    private HeadView mHeadview;
    private LinearLayout mLayoutHead;
    private WebViewEx mWebView;
    private Context mContext;
    private String mUri;
    /**
     * Overwritten in initView by the title extra, which may be null if the caller passed null.
     */
    private String mTitle = "活动详情";
    private String mWebType;
    private LinearLayout mRootView;
    /**
     * While true, every URL the page navigates to passes through matchingUrl before it is loaded.
     */
    private boolean mOpenTokenVerify = true;
    /**
     * Set by onMessage and cleared by onResume, so each batch of messages causes at most one
     * reload.
     */
    private boolean needRefresh = false;

    /**
     * 启动配置webview进行加载url
     */
    public static void launch(Context context, String url, String title) {
        // Passes a null web type, so pages opened this way never get the message-driven refresh.
        launch(context, url, title, null);
    }

    /**
     * A null or empty url opens nothing. Query parameters are read from the url as given, while
     * KEY_URL holds the url after appendUserParams.
     */
    public static void launch(Context context, String url, String title, String webType) {
        if (!TextUtils.isEmpty(url)) {
            // A plain substring test, so uploadfile=1 anywhere in the url, including inside
            // another value, selects the upload activity.
            if(url.contains("uploadfile=1")){
                PocketWebUploadFileActivity.launch(context,url,title);
            }else {
                Intent intent = new Intent(context, PocketWebDetailActivity.class);
                intent.putExtra(KEY_TITLE, title);
                intent.putExtra(KEY_WEB_TYPE, webType);
                intent.putExtra(KEY_URL, matchingUrl(url, null));
                intent.putExtra(KEY_TOOLBAR_VISIBILITY, getToolBarVisibility(url));
                intent.putExtra(KEY_OPEN_PARAM_VERIFY, openParamVerify(url));
                intent.putExtra(PAY_SOURCE, getPaySource(url));
                context.startActivity(intent);
            }
        }
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case, so openParamVerify=0 or
     * =yes gives false. A missing parameter, or a null map, gives true.
     */
    public static boolean openParamVerify(String url) {
        Map<String, String> map = StringUtils.parseQueryParams(url);
        if (map != null && map.containsKey("openParamVerify")) {
            try {
                return Boolean.parseBoolean(map.get("openParamVerify"));
            } catch (NumberFormatException e) {
                Logger.e(TAG, e.getMessage());
            }
        }
        return true;
    }

    /**
     * Returns an empty string when source is absent. initView then writes that empty string to the
     * user cache, because launch always puts this extra.
     */
    public static String getPaySource(String url) {
        Map<String, String> map = StringUtils.parseQueryParams(url);
        if (map != null && map.containsKey("source")) {
            return map.get("source");
        }
        return "";
    }

    /**
     * Defaults to 1 (show) for an empty url, a missing key or a non-integer value. For example,
     * toolbarVisibility=abc logs and returns 1, and toolbarVisibility=2 returns 2, which
     * setToolbarVisibility treats as invisible.
     */
    public static int getToolBarVisibility(String url) {
        if (TextUtils.isEmpty(url)) {
            return 1;
        }
        Map<String, String> map = StringUtils.parseQueryParams(url);
        if (map != null && map.containsKey("toolbarVisibility")) {
            try {
                return Integer.parseInt(map.get("toolbarVisibility"));
            } catch (NumberFormatException e) {
                Logger.e(TAG, e.getMessage());
            }
        }
        return 1;
    }

    /**
     * Reads backType as an integer, returning 1 when the key is absent or the value is not an
     * integer.
     */
    public static int getBackType(String url) {
        Map<String, String> map = StringUtils.parseQueryParams(url);
        if (map != null && map.containsKey("backType")) {
            try {
                return Integer.parseInt(map.get("backType"));
            } catch (NumberFormatException e) {
                Logger.e(TAG, e.getMessage());
            }
        }
        return 1;
    }

    /**
     * Delegates to WebDetailActivity.appendUserParams. Every call in this class passes a null
     * view.
     */
    public static String matchingUrl(String url, WebView view) {
        return WebDetailActivity.appendUserParams(url, view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views. showPageLoading runs first so
        // that stopPageLoading in onPageFinished has a loading state to end.
        setContentView(R.layout.activity_pocket_web_detail);
        mContext = this;
        showPageLoading();
        initView();
    }

    private void initView() {
        // If the URL extra is empty, no views are bound and nothing loads, so the view fields stay
        // null.
        mUri = getIntent().getStringExtra(KEY_URL);
        mTitle = getIntent().getStringExtra(KEY_TITLE);
        mWebType = getIntent().getStringExtra(KEY_WEB_TYPE);
        if (!TextUtils.isEmpty(mUri)) {
            mRootView = (LinearLayout) findViewById(R.id.banner_detail_root_view);
            mLayoutHead = (LinearLayout) findViewById(R.id.layout_head);
            mHeadview = (HeadView) findViewById(R.id.head_view);
            mHeadview.setRightVisibility(View.GONE);
            mHeadview.setTitle(mTitle);
            // The header's left button goes through onBackPressed, so it follows the same history
            // and JS back rules as the system back key.
            mHeadview.setOnHeadClickListener(new HeadView.HeadViewListener() {

                @Override
                public void onRightViewClick(View leftView, View rightView) {

                }

                @Override
                public void onLeftViewClick() {
                    onBackPressed();
                }
            });

            // Applies the launch URL's toolbar mode before the first load. Later pages can change
            // it through shouldOverrideUrlLoading or the native view listener.
            if (getIntent().hasExtra(KEY_TOOLBAR_VISIBILITY)) {
                setToolbarVisibility(getIntent().getIntExtra(KEY_TOOLBAR_VISIBILITY, 1));
            }
            if (getIntent().hasExtra(KEY_OPEN_PARAM_VERIFY)) {
                mOpenTokenVerify = getIntent().getBooleanExtra(KEY_OPEN_PARAM_VERIFY, true);
            }
            if (getIntent().hasExtra(PAY_SOURCE)) {
                // Stores the pay source under course_pay_source, which replaces any value left by
                // an earlier page.
                UserCacheUtils.putString("course_pay_source", getIntent().getStringExtra(PAY_SOURCE));
            }

            mWebView = (WebViewEx) findViewById(R.id.banner_wbeview);
            // Lets the page, through WebViewEx, set the header title and toolbar mode directly.
            mWebView.setNativeViewListener(new WebViewEx.NativeViewListener() {
                @Override
                public void setSelfTitle(String title) {
                    PocketWebDetailActivity.this.setHeadTitle(title);
                }

                @Override
                public void setSelfToolbarVisibility(int visibility) {
                    PocketWebDetailActivity.this.setToolbarVisibility(visibility);
                }
            });
            com.tencent.smtt.sdk.WebSettings settings = mWebView.getSettings();
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            mWebView.setHorizontalScrollbarOverlay(false);
            mWebView.setVisibility(View.VISIBLE);
            mWebView.setVerticalScrollbarOverlay(false);
            settings.setSupportZoom(false);// 是否可以缩放
            mWebView.setHorizontalScrollBarEnabled(false);// 设置水平滚动条是否显示
            mWebView.setLongClickable(false);
            mWebView.getSettings().setDomStorageEnabled(true);
            // The app cache and the web database share the application's cache directory.
            final String CACHE_DIR_PATH = getApplicationContext().getCacheDir().getAbsolutePath();
            // 设置缓存大小为8M
            final long MAX_CACHE_SIZE = 8 * 1024 * 1024;
            mWebView.getSettings().setAppCacheMaxSize(MAX_CACHE_SIZE);
            // 设置缓存路径
            mWebView.getSettings().setAppCachePath(CACHE_DIR_PATH);
            mWebView.getSettings().setAllowFileAccess(true);
            // 开启缓存功能
            mWebView.getSettings().setAppCacheEnabled(true);

            settings.setDatabaseEnabled(true);
            settings.setDatabasePath(CACHE_DIR_PATH);
            mWebView.setWebViewClient(mWvc);
            mWebView.loadUrl(mUri);
        }
    }


    /**
     * The null check covers the case where initView skipped binding because the URL was empty.
     */
    private void setHeadTitle(String title) {
        if (mHeadview != null) {
            mHeadview.setTitle(title);
        }
    }

    /**
     * Values other than 0, 1 and 2 (for example 5) fall back to visible, so the header is hidden
     * only by an explicit 0 or 2.
     */
    private void setToolbarVisibility(int isShowToolBar) {
        if (mLayoutHead != null) {
            if (isShowToolBar == 0) {
                // 隐藏toolbar
                mLayoutHead.setVisibility(View.GONE);
            } else if (isShowToolBar == 1) {
                // 显示toolbar
                mLayoutHead.setVisibility(View.VISIBLE);
            } else if (isShowToolBar == 2) {
                // toolbar占据空间但不显示
                mLayoutHead.setVisibility(View.INVISIBLE);
            } else {
                mLayoutHead.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Handles in-page navigation, toolbar updates and the end of the loading state.
     */
    WebViewClient mWvc = new WebViewClient() {

        // When offline it only shows a toast and still returns true, so the link is dropped rather
        // than loaded. It returns false, letting the web view load the raw url itself, only when
        // mWebView is null.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean isSuccess = true;
            if (!OSUtils.isNetworkAvailable(mContext)) {
                CustomToast.showToast(mContext, "似乎已断开与网络的链接，请稍后再试哦~", 3000);
            } else {
                if (mWebView != null) {
                    if (mOpenTokenVerify) {
                        url = matchingUrl(url, null);
                    }
                    // 判断toolbar是否应当显示
                    int isShowToolBar = getToolBarVisibility(url);
                    setToolbarVisibility(isShowToolBar);
                    mWebView.loadUrl(url);
                } else {
                    isSuccess = false;
                }
            }
            return isSuccess;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Makes the background transparent at the start of every page load.
            view.setBackgroundColor(Color.TRANSPARENT);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            String title = mWebView.getTitle();
            setHeadTitle(title);
            stopPageLoading();
        }

    };

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the flag before reloading, so a reload happens once per message batch.
        if (needRefresh) {
            needRefresh = false;
            mWebView.reload();
        }
    }

    /**
     * Always returns false, whichever branch runs.
     */
    @Override
    public boolean onMessage(Message msg) {
        switch (msg.what) {
            case 3004:
            case 20017:
            case 20024:
                // Only trolley-type pages are marked. The reload waits until the activity is next
                // resumed.
                if (mWebView != null && TextUtils.equals(mWebType, WEB_TROLLEY_TYPE)) {
                    needRefresh = true;
                }
                break;
            case 3005:
                // Message 3005 reloads immediately, whatever the web type.
                if (mWebView != null) {
                    mWebView.reload();
                }
                break;

        }
        return false;
    }

    /**
     * The WebViewEx back type decides the action. WEBVIEW steps back through page history while it
     * can. JS runs the named page function; for example, a callback name goBack loads
     * javascript:goBack(). In every other case, including an empty callback name or no history,
     * the default back runs and closes the activity.
     */
    @Override
    public void onBackPressed() {
        switch (mWebView.getBackType()) {
            case WEBVIEW:
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                    return;
                }
                break;
            case JS:
                String callBackName = mWebView.getBackType().getCallBackName();
                if (mWebView != null && !TextUtils.isEmpty(callBackName)) {
                    mWebView.loadUrl(String.format("javascript:%s()", callBackName));
                    return;
                }
                break;
            default:
                break;
        }
        super.onBackPressed();
    }


    @Override
    protected void onDestroy() {
        // Detaches the views from the root before destroying the web view.
        mRootView.removeAllViews();
        mWebView.destroy();
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to UMShareAPI so that share flows started from the page can
        // complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
