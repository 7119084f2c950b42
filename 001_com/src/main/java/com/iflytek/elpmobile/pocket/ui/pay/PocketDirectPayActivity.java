/*
 * Shows a payment web page in a web view under a header bar, and hands payment-app links off to
 * the installed app. launch builds the intent: it takes the title, toolbar visibility and verify
 * flag from the URL's query string and passes the URL through matchingUrl. onCreate reads these
 * extras back in initView, configures caching and loads the page. The WebViewClient then decides
 * for each navigation whether to block it offline, open an external app and finish after a delay,
 * reload it with user parameters, or leave it to the view. mBackType drives the back key, and
 * message 3005 reloads the page.
 */
package com.iflytek.elpmobile.pocket.ui.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.framework.bridge.BackType;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.storage.AppEngine;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingActivity;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

public class PocketDirectPayActivity extends BaseLoadingActivity {

    private final static String TAG = "WebDetailActivity";

    private final String INTERFACE_TAG = "AppInterface";

    private static final String KEY_TITLE = "key_title";

    private static final String KEY_URL = "key_url";

    private static final String KEY_WEB_TYPE = "key_web_type";

    private static final String KEY_TOOLBAR_VISIBILITY = "key_toolbar_visibility";

	private static final String KEY_BACK_TYPE = "key_back_type";

	private static final String KEY_OPEN_PARAM_VERIFY = "key_open_param_verify";

    private Context mContext;

	private LinearLayout mRootView;

    private WebViewEx mWebView;

    private HeadView mHeadview;

    private LinearLayout mLayoutHead;

    private String mUri;

	/**
	 * Chooses the back-key behaviour in onBackPressed. It starts as NOR and is reset to NOR
	 * whenever a navigation is blocked offline.
	 */
	private BackType mBackType = BackType.NOR;

    /**
     * Default title. initView replaces it with the title extra, and onPageFinished later replaces
     * it with the page's own title.
     */
    private String mTitle = "活动详情";

    private String mWebType;

	/**
	 * When true, links followed inside the page are also passed through matchingUrl before
	 * loading.
	 */
	private boolean mOpenTokenVerify = true; // 是否进行openToken验证

    /**
     * Main-thread handler used for the delayed message in onCreate and for delayedFinish.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

	public static void launch(Context context, String url, String title) {
        launch(context, url, title, null);
    }

    /**
     * An empty or null URL starts nothing. The new-task flag lets a non-activity context start
     * this screen. Toolbar visibility and the verify flag are read from the raw URL, but the
     * stored URL is the one returned by matchingUrl.
     */
    public static void launch(Context context, String url, String title, String type) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, PocketDirectPayActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(KEY_TITLE, title);
            intent.putExtra(KEY_WEB_TYPE, type);
            intent.putExtra(KEY_URL, matchingUrl(url, null));
            intent.putExtra(KEY_TOOLBAR_VISIBILITY, getToolBarVisibility(url));
            intent.putExtra(KEY_OPEN_PARAM_VERIFY, openParamVerify(url));
            context.startActivity(intent);
        }
    }

	/**
	 * Returns true when the parameter is absent or the query cannot be parsed. Otherwise
	 * Boolean.parseBoolean gives true only for "true" in any letter case, so "openParamVerify=1"
	 * yields false.
	 */
	public static boolean openParamVerify(String url) {
		Map<String, String> map = StringUtils.parseQueryParams(url);
		if (null != map && map.containsKey("openParamVerify")) {
			try {
				return Boolean.parseBoolean(map.get("openParamVerify"));
			} catch (NumberFormatException e) {
				Logger.e(TAG, e.getMessage());
			}
		}

		return true;
	}

    /**
     * Reads toolbarVisibility as an int for setToolbarVisibility. An absent or non-numeric value
     * gives 1; for example, "toolbarVisibility=abc" is logged and returns 1.
     */
    public static int getToolBarVisibility(String url) {
        Map<String, String> map = StringUtils.parseQueryParams(url);
        if (null != map && map.containsKey("toolbarVisibility")) {
            try {
                return Integer.parseInt(map.get("toolbarVisibility"));
            } catch (NumberFormatException e) {
                Logger.e(TAG, e.getMessage());
            }
        }

        return 1;
    }

	/**
	 * Parses the backType parameter the same way as getToolBarVisibility, defaulting to 1.
	 */
	public static int getBackType(String url) {
		Map<String, String> map = StringUtils.parseQueryParams(url);
		if (null != map && map.containsKey("backType")) {
			try {
				return Integer.parseInt(map.get("backType"));
			} catch (NumberFormatException e) {
				Logger.e(TAG, e.getMessage());
			}
		}

		return 1;
	}

    /**
     * Delegates to WebDetailActivity.appendUserParams; launch and the navigation handler both pass
     * a null view.
     */
    public static String matchingUrl(String url, WebView view) {
        return WebDetailActivity.appendUserParams(url, view);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_web_detail);

        mContext = this;
        // The loading indicator stays up until onPageFinished stops it.
        showPageLoading();
        initialize();
        // After 200 ms, message 20029 is sent through the core manager, addressed to
        // PocketClassPayActivity.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg= Message.obtain();
                msg.what = 20029;
                AppEngine.getInstance().getCoreManager().sendMessage(PocketClassPayActivity.class, msg);
            }

        }, 200);
    }

    private void initialize() {
        // 初始化视图
        initView();
    }

    private void initView() {
        mUri = getIntent().getStringExtra(KEY_URL);
        // The title extra replaces the default even when absent, in which case the title becomes
        // null.
        mTitle = getIntent().getStringExtra(KEY_TITLE);
        mWebType = getIntent().getStringExtra(KEY_WEB_TYPE);
        // With an empty URL no view is looked up and nothing loads.
        if (!TextUtils.isEmpty(mUri)) {
            mRootView = (LinearLayout) findViewById(R.id.banner_detail_root_view);
            mLayoutHead = (LinearLayout) findViewById(R.id.layout_head);
            mHeadview = (HeadView) findViewById(R.id.head_view);
            mHeadview.setRightVisibility(View.GONE);
            mHeadview.setTitle(mTitle);
            mHeadview.setOnHeadClickListener(new HeadView.HeadViewListener() {
                @Override
                public void onLeftViewClick() {
                    onBackPressed();
                }

                @Override
                public void onRightViewClick(View leftView, View rightView) {

                }

            });

            // Extras are applied only when present, so an intent without them keeps the field
            // defaults.
            if (getIntent().hasExtra(KEY_TOOLBAR_VISIBILITY)) {
                setToolbarVisibility(getIntent().getIntExtra(KEY_TOOLBAR_VISIBILITY, 1));
            }

			if (getIntent().hasExtra(KEY_OPEN_PARAM_VERIFY)) {
				mOpenTokenVerify    = getIntent().getBooleanExtra(KEY_OPEN_PARAM_VERIFY, true);
			}

            mWebView = (WebViewEx) findViewById(R.id.banner_wbeview);
            // Lets the page itself change the header title and toolbar visibility at run time.
            mWebView.setNativeViewListener(new WebViewEx.NativeViewListener() {
                @Override
                public void setSelfTitle(String title) {
                    setHeadTitle(title);
                }

                @Override
                public void setSelfToolbarVisibility(int visibility) {
                    setToolbarVisibility(visibility);
                }
            });

            WebSettings settings = mWebView.getSettings();
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            // 隐藏掉垂直或水平滚动条
            mWebView.setHorizontalScrollbarOverlay(false);
            mWebView.setVisibility(View.VISIBLE);
            mWebView.setVerticalScrollbarOverlay(false);
            settings.setSupportZoom(false);
            mWebView.setHorizontalScrollBarEnabled(false);
            mWebView.setLongClickable(false);
            // 打开H5本地缓存
            mWebView.getSettings().setDomStorageEnabled(true);
            // 8 * 1024 * 1024 = 8388608 bytes, an 8 MiB limit for the application cache. The
            // database storage shares the same app cache directory.
            mWebView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
            String appCachePath = getApplicationContext().getCacheDir()
                    .getAbsolutePath();
            mWebView.getSettings().setAppCachePath(appCachePath);
            mWebView.getSettings().setAllowFileAccess(true);
            mWebView.getSettings().setAppCacheEnabled(true);
            settings.setDatabaseEnabled(true);
            settings.setDatabasePath(appCachePath);
            // The client is installed before the first load so that its page callbacks cover that
            // load.
            mWebView.setWebViewClient(mWvc);
			// URLs on the payment host checked here get an extra Referer header on the first load;
			// all other URLs load plainly.
			if (!TextUtils.isEmpty(mUri) && mUri.startsWith("https://wx.tenpay.com")) {
				// 微信支付问题解决方案
				Map<String, String> extraHeaders = new HashMap<String, String>();
				extraHeaders.put("Referer", "http://www.zhixue.com");
				mWebView.loadUrl(mUri, extraHeaders);
			} else {
				mWebView.loadUrl(mUri);
			}
        }
    }

    /**
     * 设置标题
     *
     * @param title
     */
    private void setHeadTitle(String title) {
        if (null != mHeadview) {
            mHeadview.setTitle(title);
        }
    }

    /**
     * Maps the page's codes to visibilities: 0 gives GONE, 1 gives VISIBLE, 2 gives INVISIBLE, and
     * any other value gives VISIBLE. Does nothing until initView has found the header.
     */
    private void setToolbarVisibility(int visibility) {
        if (null != mLayoutHead) {
            if (visibility == 0) {
                mLayoutHead.setVisibility(View.GONE);
            } else if (visibility == 1){
                mLayoutHead.setVisibility(View.VISIBLE);
            } else if (visibility == 2){
                mLayoutHead.setVisibility(View.INVISIBLE);
            } else {
                mLayoutHead.setVisibility(View.VISIBLE);
            }
        }
    }

    WebViewClient mWvc = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // When offline, the navigation is cancelled by returning true, a toast is shown, and
            // the back behaviour is reset to NOR.
            if (!OSUtils.isNetworkAvailable(mContext)) {
                CustomToast.showToast(mContext,
                        "似乎已断开与网络的链接，请稍后再试哦~", 3000);
                mBackType = BackType.NOR;
				return true;
            } else {
                if (TextUtils.isEmpty(url)) {
					return super.shouldOverrideUrlLoading(view, url);
                } else {
                    try {
                        // Payment-app schemes are handed to the system with ACTION_VIEW. Returning
                        // true keeps the web view from loading them itself, and the activity
                        // finishes one second later.
                        if (url.startsWith("weixin://wap/pay?")) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri content_url=Uri.parse(url);
                            intent.setData(content_url);
                            startActivity(intent);
                            delayedFinish();
							return true;
                        } else if (url.startsWith("alipays://platformapi/startApp?")
                                || url.startsWith("alipays://platformapi/startapp?")) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri content_url=Uri.parse(url);
                            intent.setData(content_url);
                            startActivity(intent);
                            delayedFinish();
							return true;
                        }
                    } catch (Exception e) {
                        // startActivity throws when no installed app handles the scheme; the URL
                        // then falls back to the default handling.
                        ThrowableExtension.printStackTrace(e);
						return super.shouldOverrideUrlLoading(view, url);
                    }
                    // This view loads http and https links itself, adding user parameters when
                    // mOpenTokenVerify is set. Without a web view, false leaves the load to the
                    // default.
                    if (URLUtil.isNetworkUrl(url)) {
                        if (mWebView != null) {
                            String matchingUrl = url;
							if (mOpenTokenVerify) {
								matchingUrl = matchingUrl(url, null);
							}
                            mWebView.loadUrl(matchingUrl);
							return true;
                        } else {
                            return false;
                        }
                    } else if (url.startsWith("https://wx.tenpay.com")) {
                        // 微信H5支付
                        Map<String, String> extraHeaders = new HashMap<String, String>();
                        extraHeaders.put("Referer", "www.zhixue.com");
                        mWebView.loadUrl(url, extraHeaders);
						return true;
                    } else {

						// Any other scheme gets the default behaviour.
						return super.shouldOverrideUrlLoading(view, url);
                    }
                }
            }
        }



        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // 0 is a fully transparent colour, so whatever lies behind the view shows through
            // while the page loads.
            view.setBackgroundColor(0); // 设置背景色
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The page's own title replaces the header title, and the loading indicator is
            // dismissed.
            super.onPageFinished(view, url);
            String title = mWebView.getTitle();
            setHeadTitle(title);
            stopPageLoading();
        }
    };

    @Override
    public boolean onMessage(Message msg) {
        // Message 3005 reloads the current page. The method returns false for every message.
        switch (msg.what) {
            case 3005:
                if (mWebView != null) {
                    mWebView.reload();
                }
                break;
            default:
                break;
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        // WEBVIEW walks back through the page history. JS calls the page function named by the
        // back type, so "onBack" becomes "javascript:onBack()". If either cannot act, or for any
        // other type, control falls through to the base back handling.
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
            default:
                break;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The web view is detached from the root layout before it is destroyed, and both steps run
        // before the base class teardown.
        mRootView.removeAllViews();
        mWebView.destroy();
        super.onDestroy();
    }

    /**
     * Finishes this screen one second after an external payment app has been launched.
     */
    private void delayedFinish() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }
}
