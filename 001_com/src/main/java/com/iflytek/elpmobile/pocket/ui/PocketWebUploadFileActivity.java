/*
 * Hosts a web page like PocketWebDetailActivity, and also lets the page's file inputs receive a
 * picture. The WebChromeClient keeps the callback the web view provides: a single-Uri callback
 * from the openFileChooser overloads, or a Uri-array callback from onShowFileChooser. It then
 * opens a HeadPortraitDialog built with mPhotoPath. onActivityResult turns request 2001 into the
 * file at mPhotoPath and request 2000 into the returned data Uri, and deliverFileResult hands that
 * Uri to the pending callback. Cancelling the dialog, or resuming without a delivered result,
 * answers the pending callback with an empty value, so mPicked links showChooser,
 * deliverFileResult and onResume.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadPortraitDialog;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.storage.AppEngine;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.UserCacheUtils;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.Map;

public class PocketWebUploadFileActivity extends BaseLoadingActivity {
    /**
     * Extra keys with the same names as in PocketWebDetailActivity. launch writes them and
     * initView reads them.
     */
    private static final String PAY_SOURCE = "pay_source";

    private static final String KEY_URL = "key_url";
    private static final String KEY_TITLE = "key_title";
    private static final String KEY_TOOLBAR_VISIBILITY = "key_toolbar_visibility";
    private static final String KEY_OPEN_PARAM_VERIFY = "key_open_param_verify";

    private HeadView mHeadview;
    private LinearLayout mLayoutHead;
    private WebViewEx mWebView;
    private Context mContext;
    private String mUri;
    private String mTitle = "活动详情";
    private LinearLayout mRootView;
    private boolean mOpenTokenVerify = true;
    /**
     * Set by onShowFileChooser. deliverFileResult and cancelPendingCallbacks check the single-Uri
     * callback below first.
     */
    private ValueCallback<Uri[]> mFilePathCallbackArray;
    /**
     * Set by the openFileChooser overloads, each of which replaces any earlier value.
     */
    private ValueCallback<Uri> mFilePathCallback;
    /**
     * 选择上传的dialog
     */
    private HeadPortraitDialog mChooserDialog;
    /**
     * Assigned in onCreate by joining AppEngine's cache directory string directly to
     * sun_photo.png. The chooser dialog receives it, and request 2001 reads the file back from it.
     */
    private String mPhotoPath;

    /**
     * 启动配置webview进行加载url
     */
    public static void launch(Context context, String url, String title) {
        // Unlike PocketWebDetailActivity.launch, this neither checks uploadfile=1 nor passes a web
        // type.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, PocketWebUploadFileActivity.class);
            intent.putExtra(KEY_TITLE, title);
            intent.putExtra(KEY_URL, matchingUrl(url, null));
            intent.putExtra(KEY_TOOLBAR_VISIBILITY, getToolBarVisibility(url));
            intent.putExtra(KEY_OPEN_PARAM_VERIFY, openParamVerify(url));
            intent.putExtra(PAY_SOURCE, getPaySource(url));
            context.startActivity(intent);
        }
    }

    /**
     * Any value other than "true" in any letter case gives false; a missing key or a null map
     * gives true.
     */
    public static boolean openParamVerify(String url) {
        Map<String, String> map = StringUtils.parseQueryParams(url);
        if (map != null && map.containsKey("openParamVerify")) {
            try {
                return Boolean.parseBoolean(map.get("openParamVerify"));
            } catch (NumberFormatException e) {
                Logger.e("WebDetailActivity", e.getMessage());
            }
        }
        return true;
    }

    /**
     * Returns 1 when the key is missing or the value is not an integer. Unlike the detail
     * activity's version, there is no separate check for an empty url.
     */
    public static int getToolBarVisibility(String url) {
        Map<String, String> map = StringUtils.parseQueryParams(url);
        if (map != null && map.containsKey("toolbarVisibility")) {
            try {
                return Integer.parseInt(map.get("toolbarVisibility"));
            } catch (NumberFormatException e) {
                Logger.e("WebDetailActivity", e.getMessage());
            }
        }
        return 1;
    }

    /**
     * Returns an empty string when source is absent, and that empty string is still cached by
     * initView.
     */
    public static String getPaySource(String url) {
        Map<String, String> map = StringUtils.parseQueryParams(url);
        if (map != null && map.containsKey("source")) {
            return map.get("source");
        }
        return "";
    }

    /**
     * Returns the integer backType, or 1 when it is absent or unparsable.
     */
    public static int getBackType(String url) {
        Map<String, String> map = StringUtils.parseQueryParams(url);
        if (map != null && map.containsKey("backType")) {
            try {
                return Integer.parseInt(map.get("backType"));
            } catch (NumberFormatException e) {
                Logger.e("WebDetailActivity", e.getMessage());
            }
        }
        return 1;
    }

    /**
     * Delegates to WebDetailActivity.appendUserParams; this class always passes a null view.
     */
    public static String matchingUrl(String url, WebView view) {
        return WebDetailActivity.appendUserParams(url, view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_web_detail);
        mContext = this;
        showPageLoading();
        initView();
        // Set after initView starts the load. Chooser callbacks arrive only after onCreate has
        // returned, so the path is ready before showChooser first needs it.
        mPhotoPath = AppEngine.getInstance().getCacheDir() + "sun_photo" + ".png";
    }

    private void initView() {
        // With an empty URL extra nothing is bound or loaded, and the view fields stay null.
        mUri = getIntent().getStringExtra(KEY_URL);
        mTitle = getIntent().getStringExtra(KEY_TITLE);
        if (!TextUtils.isEmpty(mUri)) {
            mRootView = (LinearLayout) findViewById(R.id.banner_detail_root_view);
            mLayoutHead = (LinearLayout) findViewById(R.id.layout_head);
            mHeadview = (HeadView) findViewById(R.id.head_view);
            mHeadview.setRightVisibility(View.GONE);
            mHeadview.setTitle(mTitle);
            // The header's left button goes through onBackPressed, sharing its history and JS back
            // rules.
            mHeadview.setOnHeadClickListener(new HeadView.HeadViewListener() {

                @Override
                public void onRightViewClick(View leftView, View rightView) {

                }

                @Override
                public void onLeftViewClick() {
                    onBackPressed();
                }
            });

            if (getIntent().hasExtra(KEY_TOOLBAR_VISIBILITY)) {
                setToolbarVisibility(getIntent().getIntExtra(KEY_TOOLBAR_VISIBILITY, 1));
            }
            if (getIntent().hasExtra(KEY_OPEN_PARAM_VERIFY)) {
                mOpenTokenVerify = getIntent().getBooleanExtra(KEY_OPEN_PARAM_VERIFY, true);
            }
            // launch always supplies this extra, so the cached course_pay_source is overwritten
            // each time, with an empty string when the URL has no source.
            if (getIntent().hasExtra(PAY_SOURCE)) {
                UserCacheUtils.putString("course_pay_source", getIntent().getStringExtra(PAY_SOURCE));
            }

            mWebView = (WebViewEx) findViewById(R.id.banner_wbeview);
            mWebView.setNativeViewListener(new WebViewEx.NativeViewListener() {
                @Override
                public void setSelfTitle(String title) {
                    PocketWebUploadFileActivity.this.setHeadTitle(title);
                }

                @Override
                public void setSelfToolbarVisibility(int visibility) {
                    PocketWebUploadFileActivity.this.setToolbarVisibility(visibility);
                }
            });
            // Same web view setup as the detail activity: default cache mode, no zoom, DOM
            // storage, and an 8 MB (8,388,608-byte) app cache and database in the application
            // cache directory.
            com.tencent.smtt.sdk.WebSettings settings = mWebView.getSettings();
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            mWebView.setHorizontalScrollbarOverlay(false);
            mWebView.setVisibility(View.VISIBLE);
            mWebView.setVerticalScrollbarOverlay(false);
            settings.setSupportZoom(false);// 是否可以缩放
            mWebView.setHorizontalScrollBarEnabled(false);// 设置水平滚动条是否显示
            mWebView.setLongClickable(false);
            mWebView.getSettings().setDomStorageEnabled(true);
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
            settings.setAllowFileAccess(true);//设置允许访问文件数据

            settings.setAllowFileAccessFromFileURLs(false);//file协议页面中的js不可读取其他文件

            settings.setAllowUniversalAccessFromFileURLs(false);//file协议页面中的js不可访问任意来源
            mWebView.setWebViewClient(mWebViewClient);
            // The chrome client supplies the file-chooser and alert hooks that the upload flow
            // depends on.
            mWebView.setWebChromeClient(mChromeClient);
            mWebView.loadUrl(mUri);
        }
    }

    WebViewClient mWebViewClient = new WebViewClient() {

        // When offline it shows a toast and returns true, so the link is dropped. Otherwise it
        // appends user parameters when verification is on, applies the toolbar mode from the new
        // URL and loads that URL. It returns false only when mWebView is null.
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
            view.setBackgroundColor(Color.TRANSPARENT);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Shows the finished page's title in the header and ends the loading state started in
            // onCreate.
            super.onPageFinished(view, url);
            String title = mWebView.getTitle();
            setHeadTitle(title);
            stopPageLoading();
        }

    };


    private WebChromeClient mChromeClient = new WebChromeClient() {

        // Each of these overloads stores the single-Uri callback and opens the chooser. A callback
        // that has not been answered yet is replaced without being answered.
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mFilePathCallback = uploadMsg;
            showChooser();
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            mFilePathCallback = uploadMsg;
            showChooser();
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mFilePathCallback = uploadMsg;
            showChooser();
        }

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePath, FileChooserParams fileChooserParams) {
            if (mFilePathCallbackArray != null) {
                mFilePathCallbackArray = null;
            }
            mFilePathCallbackArray = filePath;
            showChooser();
            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            CustomToast.showToast(view.getContext(), message, 3000);
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {

            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            };

            // The confirm dialog uses the default handling of the base client.
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    };


    @Override
    protected void onResume() {
        // Runs after the picker activity returns, and onActivityResult runs before it. A pick that
        // delivered a Uri has therefore already set mPicked, and any other return (cancelled or
        // empty) answers the waiting callback with an empty result. With no callback pending, the
        // cancel does nothing.
        super.onResume();
        if (!mPicked) {
            cancelPendingCallbacks();
        }
    }

    /**
     * Cleared each time the chooser opens and set by deliverFileResult.
     */
    private boolean mPicked = false;

    /**
     * The dialog is created once and reused, so it keeps the photo path it was built with. Its
     * cancel listener answers the pending callback with an empty result.
     */
    private void showChooser() {
        if (mChooserDialog == null) {
            mChooserDialog = new HeadPortraitDialog(this, mPhotoPath);
            mChooserDialog.setSeparatorVisible(true);
            mChooserDialog.setCanceledOnTouchOutside(false);
            mChooserDialog.setCancelListener(new HeadPortraitDialog.OnCancelListener() {
                @Override
                public void onCancel() {
                    cancelPendingCallbacks();
                }
            });
        }
        // Reset before showing, so an earlier successful pick cannot stop onResume from cancelling
        // a new request that ends without a result.
        mPicked = false;
        mChooserDialog.show();
    }


    /**
     * Null-safe because the header is unbound when the URL was empty.
     */
    private void setHeadTitle(String title) {
        if (mHeadview != null) {
            mHeadview.setTitle(title);
        }
    }

    /**
     * 0 hides the header, 2 keeps its space but hides it, and 1 or any other value shows it.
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

    @Override
    public boolean onMessage(Message msg) {
        // No messages are handled here.
        return false;
    }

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
        // UMShareAPI receives every result first. Only RESULT_OK with request 2000 or 2001
        // delivers a file, and any other outcome leaves mPicked false so that onResume cancels the
        // pending callback.
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2001:
                    // Request 2001 reads the picture back from mPhotoPath as a Uri built by
                    // CommonUtils.getFileUri.
                    Uri uri = CommonUtils.getFileUri(getApplicationContext(), new File(mPhotoPath));
                    deliverFileResult(uri);
                    break;
                case 2000:
                    // A null intent or a null Uri delivers nothing. mPicked then stays false, and
                    // onResume answers the callback with an empty result.
                    if (data != null) {
                        Uri pickData = data.getData();
                        if (pickData != null) {
                            deliverFileResult(pickData);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Marks the pick as done and answers only one callback, preferring the single-Uri one. The
     * array callback receives a one-element array, for example [uri]. Only the callback that was
     * answered is cleared.
     */
    private void deliverFileResult(Uri uri) {
        mPicked = true;
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(uri);
            mFilePathCallback = null;
        } else if (mFilePathCallbackArray != null) {
            Uri[] uris = new Uri[]{uri};
            mFilePathCallbackArray.onReceiveValue(uris);
            mFilePathCallbackArray = null;
        }
    }

    /**
     * Answers the single-Uri callback with null, or the array callback with an empty array, and
     * ignores any exception either throws. The finally block clears both fields, so a repeated
     * call does nothing and the next chooser starts with no callback pending.
     */
    private void cancelPendingCallbacks() {
        try {
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            } else if (mFilePathCallbackArray != null) {
                mFilePathCallbackArray.onReceiveValue(new Uri[0]);
            }
        } catch (Exception e) {
            // do nothing.
        } finally {
            mFilePathCallbackArray = null;
            mFilePathCallback = null;
        }
    }
}
