/*
 * Hosts a web page in a WebViewEx below a header bar and exposes two JavaScript bridges,
 * AppInterface and AppZxbInterface, so the page can drive the native side. The static launch
 * helpers read toolbarVisibility and openParamVerify from the URL's query and add login parameters
 * through matchingUrl before starting the activity. initView then loads that URL with a channel
 * parameter taken from the intent's from type. Bridge methods are called off the main thread, so
 * most of them post a message to MyHandler, which sets the title, toolbar, toasts, token and back
 * action on the main thread. mBackType, set by the page, decides whether back closes the activity,
 * steps back in web history or calls a named page function. Link navigations pass through mWvc,
 * which rewrites URLs on mUri's host and records mCurrentUrl, which startActivity checks.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.camare.CamareConfiguration;
import com.iflytek.elpmobile.framework.camare.CamareSettings;
import com.iflytek.elpmobile.framework.camare.PhotoCallback;
import com.iflytek.elpmobile.framework.camare.PhotoParams;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.network.TokenHelper;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.camera.CameraService;
import com.iflytek.elpmobile.framework.pluginapi.page.PluginPageLauncher;
import com.iflytek.elpmobile.framework.sharing.ShareService;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CallPhoneDialog;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.AppDirs;
import com.iflytek.elpmobile.framework.utils.BitmapUtil;
import com.iflytek.elpmobile.framework.utils.FileUtils;
import com.iflytek.elpmobile.framework.utils.NativeUtils;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.framework.utils.share.ShareChoiceDialog;
import com.iflytek.elpmobile.framework.utils.share.ShareParams;
import com.iflytek.elpmobile.framework.utils.share.UmengShareHelpler;
import com.iflytek.elpmobile.paper.ui.exam.model.AppZxbInterface;
import com.iflytek.elpmobile.paper.utils.ApkInstaller;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class PaperWebDetailActivity extends BaseActivity {
    private static final String TAG = "PaperWebDetailActivity";
    /**
     * Default fromType when a caller gives none; it still reaches the page, as channel=unknow.
     */
    public static final String UNKNOW = "unknow";
    /**
     * Values callers may pass as fromType. None of them is read in this file; they only travel on
     * as the channel parameter.
     */
    public static final String TAB_ALERT = "tab_alert";
    public static final String REPORT_BANNER = "report_banner";
    public static final String FLOAT_BALL = "float_ball";

    /**
     * Intent extra keys. launch writes them and initialize and initView read them back, so both
     * sides must use the same strings.
     */
    private static final String KEY_TITLE = "key_title";
    private static final String KEY_URL = "key_url";
    private static final String KEY_TOOLBAR_VISIBILITY = "key_toolbar_visibility";
    private static final String KEY_BACK_TYPE = "key_back_type";
    private static final String KEY_OPEN_PARAM_VERIFY = "key_open_param_verify";
    private static final String KEY_FROM_TYPE = "key_from_type";

    private WebViewEx mWebView;
    private HeadView mHeadview;
    private LinearLayout mRootView;
    private LinearLayout mLayoutHead;
    /**
     * URL from the intent, already passed through matchingUrl. Its host is the one isTrustedHost
     * compares every other URL against.
     */
    private String mUri;

    private Context mContext;

    /**
     * Names under which page scripts see the two bridges, e.g. AppInterface.close().
     */
    private final String INTERFACE_TAG = "AppInterface";
    private final String INTERFACE_TAG_JSSDK2 = "AppZxbInterface";

    /**
     * Set by the page through setGoBackType and read by onBackPressed. A navigation dropped for
     * lack of network resets it to NOR.
     */
    private BackType mBackType = BackType.NOR;

    /**
     * initView replaces this with the intent's title, which is null when that extra is absent.
     */
    private String mTitle = "活动详情";

    /**
     * When true, navigations to mUri's host get userId, app and token added by matchingUrl. launch
     * sets it from the openParamVerify query parameter.
     */
    private boolean mOpenTokenVerify = true;
    /**
     * Where the launch came from. It is sent to the page as the channel query parameter and
     * returned by getChannel.
     */
    private String fromType = UNKNOW;
    /**
     * Holds the param given to launchPhotoEditMarking until the camera callback sends it back as
     * the third argument of takePhotoDoneAppCallback. Because it is static, a later call
     * overwrites it for every instance.
     */
    private static String mPparameters;
    /**
     * onPageStarted writes this on the main thread and the bridge's startActivity reads it on
     * another thread, hence volatile.
     */
    private volatile String mCurrentUrl;

    /**
     * Runs bridge requests on the main thread. It holds the activity through a WeakReference, so a
     * queued message does not keep a finished activity alive. Messages that arrive after the
     * activity has been collected are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<PaperWebDetailActivity> mAc;

        public MyHandler(PaperWebDetailActivity ac){
            mAc = new WeakReference<PaperWebDetailActivity>(ac);
        }

        @Override
        public void handleMessage(Message msg){
            if (mAc.get() != null) {
                switch (msg.what) {
                case MSG_SET_TITLE:
                    if (msg.obj != null) {
                        // The cast expects the String that setTitle put in obj.
                        mAc.get().setHeadTitle((String) msg.obj);
                    }
                    break;
                case MSG_UPDATE_TOKEN:
                    // updateToken reports the refresh result to the page through onTokenAccess.
                    mAc.get().updateToken();
                    break;
                case MSG_SET_TOOLBAR_VISIBILITY:
                    // arg1 is 0, 1 or 2, already range-checked by the bridge method.
                    mAc.get().setToolbarVisibility(msg.arg1);
                    break;
                case MSG_SHOW_TOAST:
                    mAc.get().showToast((String) msg.obj);
                    break;
                case MSG_SHOW_TOAST_DURATION:
                    // arg1 carries the duration, passed unchanged to CustomToast.
                    mAc.get().showToast((String) msg.obj, msg.arg1);
                    break;
                case MSG_GO_BACK:
                    // Goes through the activity's own back logic, so mBackType applies just as it
                    // does for the hardware key.
                    mAc.get().onBackPressed();
                    break;
                }
            }
        }
    }

    /**
     * Created during field initialisation, so it uses the looper of the thread that builds the
     * activity, the main thread.
     */
    private final Handler mHandler = new MyHandler(PaperWebDetailActivity.this);

    /**
     * Message codes shared by the bridge methods, DownloadImageTask and MyHandler.
     */
    private static final int MSG_SET_TITLE = 1;
    private static final int MSG_UPDATE_TOKEN = 2;
    private static final int MSG_SET_TOOLBAR_VISIBILITY = 3;
    private static final int MSG_SHOW_TOAST = 4;
    private static final int MSG_SHOW_TOAST_DURATION = 5;
    private static final int MSG_GO_BACK = 6;

    /**
     * Launches with fromType UNKNOW.
     */
    public static void launch(Context context,String uri,String title){
        launch(context,uri,title,UNKNOW);
    }

    /**
     * A null or empty uri does nothing. Otherwise the raw uri is parsed for toolbarVisibility and
     * openParamVerify, while the stored URL is the matchingUrl version with login parameters
     * added. FLAG_ACTIVITY_NEW_TASK allows a context that is not an Activity.
     */
    public static void launch(Context context, String uri, String title, String fromType) {
        if(!TextUtils.isEmpty(uri)){
            Intent intent = new Intent(context, PaperWebDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(KEY_TITLE, title);
            intent.putExtra(KEY_URL, matchingUrl(uri,null));
            intent.putExtra(KEY_TOOLBAR_VISIBILITY, getToolBarVisibility(uri));
            intent.putExtra(KEY_OPEN_PARAM_VERIFY, openParamVerify(uri));
            intent.putExtra(KEY_FROM_TYPE, fromType);

            context.startActivity(intent);
        }
    }

    /**
     * Returns the openParamVerify query value read with Boolean.parseBoolean, so any text other
     * than true, in any letter case, gives false. A missing parameter or null map gives true.
     * Example: ?openParamVerify=no returns false; no such parameter returns true.
     */
    public static boolean openParamVerify(String url) {
        Map<String, String> paramMap = StringUtils.getUrlParams(url);
        if (paramMap != null && paramMap.containsKey("openParamVerify")) {
            try {
                return Boolean.parseBoolean(paramMap.get("openParamVerify"));
            } catch (NumberFormatException e) {
                Logger.e(TAG, e.getMessage());
            }
        }
        return true;
    }

    /**
     * Returns the toolbarVisibility query value as an int, or 1 (visible) when it is missing or
     * not a number. Example: ?toolbarVisibility=0 returns 0, which hides the header;
     * ?toolbarVisibility=x logs the error and returns 1.
     */
    public static int getToolBarVisibility(String url) {
        Map<String, String> paramMap = StringUtils.getUrlParams(url);
        if (paramMap != null && paramMap.containsKey("toolbarVisibility")) {
            try {
                return Integer.parseInt(paramMap.get("toolbarVisibility"));
            } catch (NumberFormatException e) {
                Logger.e(TAG, e.getMessage());
            }
        }
        return 1;
    }

    /**
     * Same parsing rule for the backType query parameter, with default 1.
     */
    public static int getBackType(String url) {
        Map<String, String> paramMap = StringUtils.getUrlParams(url);
        if (paramMap != null && paramMap.containsKey("backType")) {
            try {
                return Integer.parseInt(paramMap.get("backType"));
            } catch (NumberFormatException e) {
                Logger.e(TAG, e.getMessage());
            }
        }
        return 1;
    }

    /**
     * Adds login data to url when a parent or student is logged in; otherwise returns url
     * unchanged. With no query parameters it appends ?token, userId and app=1. With a query it
     * appends only the missing keys, and rewrites an existing token that differs from the current
     * one. Example: token T, student id 7, 'h/p?a=1' becomes 'h/p?a=1&userId=7&app=1&token=T'.
     */
    public static String matchingUrl(String url,WebView webView) {
        Map<String, String> paramMap = StringUtils.getUrlParams(url);
        String id = "";
        if (UserManager.getInstance().isParent()) {
            id = UserManager.getInstance().getParentInfo().getId();
        } else if (UserManager.getInstance().isStudent()) {
            id = UserManager.getInstance().getStudentInfo().getId();
        } else {
            return url;
        }

        String token = UserManager.getInstance().getToken();
        // Both a null map and an empty map count as having no query, so a fresh '?' starts the
        // parameter list.
        if (paramMap == null || paramMap.size() == 0) {
            url += "?token=" + token + "&userId=" + id + "&app=1";
        } else {
            if (!paramMap.containsKey("userId")) {
                url += "&userId=" + id;
            }
            if (!paramMap.containsKey("app")) {
                url += "&app=1";
            }
            if (!paramMap.containsKey("token")) {
                url += "&token=" + token;
            } else if (!token.equals(paramMap.get("token"))){
                // Replaces the value of each token= pair, up to the next '&', with the current
                // token instead of appending a second one.
                url = url.replaceAll("(token=[^&]*)", "token=" + token);
                // Both calls in this file pass null, so the reload is not triggered from here.
                if (webView != null) {
                    webView.stopLoading();
                    webView.loadUrl(url);
                }
            }
        }
        return url;
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.bannel_detail_activity);
        mContext = this;
        initialize();
    }

    private void initialize() {
        // When the extra is absent, UNKNOW stays in place.
        if (getIntent().hasExtra(KEY_FROM_TYPE)) {
            fromType = getIntent().getStringExtra(KEY_FROM_TYPE);
        }
        initView();
    }

    private void initView() {
        mUri = getIntent().getStringExtra(KEY_URL);
        mTitle = getIntent().getStringExtra(KEY_TITLE);
        // With no URL, the header, the bridges and the web view are left untouched and nothing
        // loads.
        if(TextUtils.isEmpty(mUri))
            return;
        mRootView = (LinearLayout) findViewById(R.id.banner_detail_root_view);
        mLayoutHead = (LinearLayout) findViewById(R.id.layout_head);
        mHeadview = (HeadView) findViewById(R.id.head_view);
        mHeadview.setRightVisibility(View.GONE);
        mHeadview.setTitle(mTitle);

        mHeadview.setOnHeadClickListener(new HeadView.HeadViewListener() {
            @Override
            public void onLeftViewClick() {
                PaperWebDetailActivity.this.onBackPressed();
            }

            @Override
            public void onRightViewClick(View rightView, View rightBottomView) {

            }
        });

        // Applies the toolbar value computed at launch. Only 0, 1 and 2 have distinct effects; see
        // setToolbarVisibility.
        if (getIntent().hasExtra(KEY_TOOLBAR_VISIBILITY)) {
            setToolbarVisibility(getIntent().getIntExtra(KEY_TOOLBAR_VISIBILITY, 1));
        }
        if (getIntent().hasExtra(KEY_OPEN_PARAM_VERIFY)) {
            // When the extra is missing, the field default (true) stays in force.
            mOpenTokenVerify = getIntent().getBooleanExtra(KEY_OPEN_PARAM_VERIFY, true);
        }

        mWebView = (WebViewEx) findViewById(R.id.banner_wbeview);

        // Both bridges are registered before the first loadUrl, so they are available to the first
        // page's scripts.
        mWebView.addJavascriptInterface(new AppInterface(), INTERFACE_TAG);
        mWebView.addJavascriptInterface(new AppZxbInterface(this,mWebView),INTERFACE_TAG_JSSDK2);
        WebSettings localWebSettings = mWebView.getSettings();
        // DOM storage, app cache and database storage are enabled. App cache and database both use
        // the app's cache directory, and file access is allowed.
        localWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.setHorizontalScrollbarOverlay(false);
        mWebView.setVisibility(View.VISIBLE);
        mWebView.setVerticalScrollbarOverlay(false);
        localWebSettings.setSupportZoom(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setLongClickable(false);
        mWebView.getSettings().setDomStorageEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes of app cache.
        mWebView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        String str = this.getApplicationContext().getCacheDir().getAbsolutePath();
        mWebView.getSettings().setAppCachePath(str);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        localWebSettings.setDatabaseEnabled(true);
        localWebSettings.setDatabasePath(str);
        // mWvc handles later link navigations. The initial load below does not go through
        // shouldOverrideUrlLoading, so it gets no toolbar re-read.
        mWebView.setWebViewClient(mWvc);
        // Example: mUri 'h/p?token=T' with fromType float_ball loads
        // 'h/p?token=T&channel=float_ball'.
        mWebView.loadUrl(addUrlValue(mUri,"channel",getChannelFromType()));
    }

    /**
     * Appends key=value, choosing the separator from the URL's shape; returns url unchanged if any
     * argument is null or empty. A URL containing '/' is treated as plain: if it has both '?' and
     * '=', '&' is added; if it has no '?', '?' is added; if it has '?' but no '=', nothing is
     * added. A URL with no '/' is treated as encoded and uses %3F, %3D and %26 by the same rule.
     * Example: 'a/b' with channel and x gives 'a/b?channel=x'.
     */
    public static String addUrlValue(String url,String key,String value){
        if(TextUtils.isEmpty(url) || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)){
            return url;
        }

        StringBuilder sb = new StringBuilder();

        if(url.contains("/")){
            if(url.contains("?") && !url.contains("=")){

            }else if(url.contains("?") && url.contains("=")){
                sb.append("&");
            }else{
                sb.append("?");
            }
        }else{
            // URL-encoded form of the same separators
            if(url.contains("%3F") && !url.contains("%3D")){

            }else if(url.contains("%3F") && url.contains("%3D")){
                sb.append("%26");

            }else{
                sb.append("%3F");
            }

        }

        sb.append(key).append("=").append(value);

        return url + sb.toString();

    }

    private void setHeadTitle(String title){
        // Guards calls that arrive after initView returned early, when the header was never looked
        // up.
        if(mHeadview!=null)
            mHeadview.setTitle(title);
    }

    /**
     * Takes over every link navigation and loads the URL itself, so URL rewriting and the toolbar
     * update apply to each page the user follows.
     */
    WebViewClient mWvc = new WebViewClient(){

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {

            // True tells the web view the app has handled the URL, so while offline nothing loads
            // at all.
            boolean result = true;

            // Offline: a toast is shown and the navigation is dropped. mBackType also returns to
            // NOR, so back then closes the activity.
            if (!OSUtils.isNetworkAvailable(mContext)) {
                CustomToast.show(mContext, "似乎已断开与网络的链接，请稍后再试哦~", 3000);
                mBackType = BackType.NOR;
            } else if (mWebView != null) {
                // Login parameters are added only to URLs whose host equals mUri's host, ignoring
                // case, and only when verification was enabled at launch.
                if (mOpenTokenVerify && isTrustedHost(url)) {
                    url = matchingUrl(url, null);
                }
                // The header follows each new URL's toolbarVisibility and defaults to visible (1).
                int visibility = getToolBarVisibility(url);
                setToolbarVisibility(visibility);

                mWebView.loadUrl(url);
            } else {
                // Without a view, returning false lets the WebView load the URL itself.
                result = false;
            }
            return result;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.setBackgroundColor(Color.TRANSPARENT);
            // Records the URL being loaded. startActivity checks its host before opening anything.
            mCurrentUrl = url;

            super.onPageStarted(view, url, favicon);
        }

    };

    /**
     * Methods page scripts call as AppInterface.name(...). They run on a bridge thread, so title,
     * toolbar, toast, back and token requests are posted to mHandler rather than touching views
     * directly.
     */
    private class AppInterface {

        /**
         * Maps a shared URL to the page function that receives the share result. The first name
         * stored for a URL is kept until the result removes it.
         */
        private Map<String,String> mCallBacks = new HashMap<>();

        @JavascriptInterface
        public void close() {
            PaperWebDetailActivity.this.finish();
        }

        @JavascriptInterface
        public void goBack() {
            Message msg = Message.obtain();
            msg.what = MSG_GO_BACK;
            mHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void updateToken() {
            if (mHandler != null) {
                Message msg = Message.obtain();
                msg.what = MSG_UPDATE_TOKEN;
                mHandler.sendMessage(msg);
            }
        }

        @JavascriptInterface
        public String getToken() {

            return UserManager.getInstance().getToken();
        }

        @JavascriptInterface
        public String getUserId() {
            String studId = "";
            if (UserManager.getInstance().isParent()) {
                studId = UserManager.getInstance().getParentInfo().getId();
            } else {
                studId = UserManager.getInstance().getStudentInfo().getId();
            }
            return studId;
        }

        @JavascriptInterface
        public void setTitle(String title) {
            if (mHandler != null) {
                Message msg = Message.obtain();
                msg.what = MSG_SET_TITLE;
                msg.obj = title;
                mHandler.sendMessage(msg);
            }
        }

        @JavascriptInterface
        public String getChannelNo() {
            return AppInfo.CHANNEL_NO;
        }

        @JavascriptInterface
        public int getAppVersion() {
            return AppInfo.APP_VERSION_CODE;
        }

        /**
         * Serialises the parent info with Gson when it exists, otherwise the student info. Returns
         * an empty string when neither exists.
         */
        @JavascriptInterface
        public String getUserInfo() {
            String userJson = "";
            if (UserManager.getInstance().getParentInfo() != null) {
                userJson = new Gson().toJson(UserManager.getInstance().getParentInfo());
            } else if (UserManager.getInstance().getStudentInfo() != null) {
                userJson = new Gson().toJson(UserManager.getInstance().getStudentInfo());
            }
            return userJson;
        }

        /**
         * Passes the URL to whichever app handles ACTION_VIEW for it.
         */
        @JavascriptInterface
        public void openBrowser(String url) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(intent);
        }

        @JavascriptInterface
        public void callHotline(String phone) {
            new CallPhoneDialog(mContext, phone).show();
        }

        @JavascriptInterface
        public void showToast(String msg) {
            Message message = Message.obtain();
            message.what = MSG_SHOW_TOAST;
            message.obj = msg;
            mHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void showToast(String msg, int duration) {
            Message message = Message.obtain();
            message.what = MSG_SHOW_TOAST_DURATION;
            message.arg1 = duration;
            message.obj = msg;
            mHandler.sendMessage(message);
        }

        /**
         * Only a value of exactly 100 closes the window, through notifyWindowClose. Every other
         * value is only logged.
         */
        @JavascriptInterface
        public void notifyMissionProgressUpdate(int progress) {
            Logger.info(TAG, "progress = " + progress);

            if (progress == 100) {
                notifyWindowClose();
            }
        }

        /**
         * Opens an activity by its fully qualified class name, but only while the current page's
         * host equals mUri's host. An unknown class name is logged and ignored. Example: if the
         * page has navigated to another host, the method returns without doing anything.
         */
        @JavascriptInterface
        public void startActivity(String className) {
            if (!isTrustedHost(mCurrentUrl)) {
                return;
            }
            Class<?> galleryCls = null;
            try {
                galleryCls = Class.forName(className);
            } catch (ClassNotFoundException e2) {
                ThrowableExtension.printStackTrace(e2);
                return;
            }
            Intent i = new Intent(mContext, galleryCls);
            mContext.startActivity(i);
        }

        /**
         * Shares through UmengShareHelpler on the named platform, or through a choice dialog when
         * platform is empty. If cbName is given, the page later receives cbName(true) on success
         * or cbName(false) on cancel, keyed by url. platform must be the name of a ShareType
         * constant, because valueOf throws for any other text.
         */
        @JavascriptInterface
        public void share(String platform,String title, String desc, String url, String thumb,String cbName) {
            if (!TextUtils.isEmpty(cbName) && !mCallBacks.containsKey(url)) {
                mCallBacks.put(url,cbName);
            }
            final ShareParams params = new ShareParams(mContext);
            params.setContent(desc);
            params.setTitle(title);
            params.setTargetUrl(url);
            if (!TextUtils.isEmpty(thumb)) {
                params.setImageUrl(thumb);
            }

            UmengShareHelpler.ShareResultListener listener = new UmengShareHelpler.ShareResultListener() {
                @Override
                public void success(String s, UmengShareHelpler.ShareType shareType) {
                    callbackToJS(true);
                }

                @Override
                public void cancel(String s, UmengShareHelpler.ShareType shareType) {
                    callbackToJS(false);
                }

                private void callbackToJS(boolean status) {
                    if (mCallBacks.containsKey(url)) {
                        String cbName = mCallBacks.get(url);
                        // Builds a call such as 'javascript:onShared(true)', then removes the
                        // entry so each stored callback runs once.
                        mWebView.loadUrl(String.format("javascript:%s(%s)", cbName, status));
                        mCallBacks.remove(url);
                    }
                }
            };
            if (!TextUtils.isEmpty(platform)) {
                UmengShareHelpler.ShareType type = UmengShareHelpler.ShareType.valueOf(platform);
                UmengShareHelpler.getInstance().shareWithListener((Activity) mContext,type, listener, params);
            } else {
                ShareChoiceDialog dialog = new ShareChoiceDialog((Activity) mContext);
                dialog.setShareParams(params);
                dialog.setShareListener(listener);
                dialog.show();
            }
        }

        /**
         * Same share without a platform, so the choice dialog opens.
         */
        @JavascriptInterface
        public void share(String title, String desc, String url, String thumb,String cbName) {
            share(null, title, desc, url, thumb, cbName);
        }

        @JavascriptInterface
        public void share(String title, String desc, String url,String cbName) {
            share(null,title,desc,url,null,cbName);
        }

        /**
         * Values outside 0..2 are ignored here. The launch and navigation paths, by contrast, show
         * the header for such values.
         */
        @JavascriptInterface
        public void setToolbarVisibility(int visibility) {
            if (visibility >= 0 && visibility <= 2) {
                Message msg = Message.obtain();
                msg.what = MSG_SET_TOOLBAR_VISIBILITY;
                msg.arg1 = visibility;
                mHandler.sendMessage(msg);
            }
        }

        /**
         * Sets how back behaves: 0 closes the activity, 1 steps back in web history, 2 calls
         * cbName() in the page. Type 2 with an empty name falls back to 0, and any other type
         * leaves the current setting unchanged.
         */
        @JavascriptInterface
        public void setGoBackType(int type, String cbName) {
            switch (type) {
                case 0:
                    mBackType = BackType.NOR;
                    break;
                case 1:
                    mBackType = BackType.WEBVIEW;
                    break;
                case 2:
                    if (!TextUtils.isEmpty(cbName)) {
                        mBackType = BackType.JS;
                        // Enum constants are single shared instances, so the name is stored on JS
                        // itself and stays until it is overwritten.
                        mBackType.setCallBackName(cbName);
                    } else {
                        mBackType = BackType.NOR;
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Shares the image at url with imageName as its thumbnail. type WX_SESSION selects WEIXIN
         * and any other value selects WEIXIN_CIRCLE. The callbacks ignore the outcome.
         */
        @JavascriptInterface
        public void shareImage(String type, String imageName, String url) {
            UMImage image = new UMImage(PaperWebDetailActivity.this,url);
            UMImage thumb = new UMImage(PaperWebDetailActivity.this,imageName);
            image.setThumb(thumb);
            image.compressStyle = UMImage.CompressStyle.SCALE;
            image.compressStyle = UMImage.CompressStyle.QUALITY;
            image.compressFormat = Bitmap.CompressFormat.PNG;

            SHARE_MEDIA shareMedia = TextUtils.equals("WX_SESSION", type) ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE;
            new ShareAction(PaperWebDetailActivity.this).setPlatform(shareMedia)
                    .withMedia(image)//分享单张图片
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {

                        }
                    }).share();
        }

        /**
         * Shares a mini program card to WEIXIN, built from thumbImg with url as its thumbnail
         * image; the path is id, or pages/index/index when id is empty. PlatformConfig.setWeixin
         * is called with one key pair before the share and with another in every callback, so the
         * global config changes for the duration of the share.
         */
        @JavascriptInterface
        public void shareMiniProgram(String thumbImg, String title, String desc, String url,String id) {
            PlatformConfig.setWeixin("YOUR_WEIXIN_MINI_SHARE_APP_ID", "YOUR_WEIXIN_APP_SECRET");
            UMMin umMin = new UMMin(thumbImg);
            UMImage thumb = new UMImage(PaperWebDetailActivity.this, url);
            umMin.setThumb(thumb);
            if(TextUtils.isEmpty(id)) {
                id = "pages/index/index";
            }
            umMin.setPath(id);
            umMin.setUserName("YOUR_WEIXIN_MINI_PROGRAM_ID");
            umMin.setTitle(title);
            umMin.setDescription(desc);
            new ShareAction(PaperWebDetailActivity.this)
                    .withMedia(umMin)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                            PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
                        }
                    }).share();
        }

        /**
         * Delegates to shareMini in the same argument order, so thumbImg becomes the UMMin source
         * and url its thumbnail.
         */
        @JavascriptInterface
        public void shareMiniProgramWithParams(String thumbImg, String title, String desc, String url) {
            shareMini(thumbImg, title, desc, url, "pages/index/index");
        }

        @JavascriptInterface
        public String getChannel() {
            return getChannelFromType();
        }

        /**
         * Opens the PluginPageLauncher page of plug 4 when that plug is present; payment does the
         * same.
         */
        @JavascriptInterface
        public void goBuy(){
            PluginPageLauncher productPlug = PlugManager.getInstance().getPlug(4, PluginPageLauncher.class);
            if (productPlug != null) {
                productPlug.showPage(mContext);
            }
        }

        @JavascriptInterface
        public void bindChild() {
        }

        /**
         * Forwards the URL to the ShareService plug.
         */
        @JavascriptInterface
        public void goIn(String url){
            PlugManager.getInstance().getPlug(1,ShareService.class).goIn(mContext,url);
        }

        @JavascriptInterface
        public void reLogin(String userName,String pwd) {
            PlugManager.getInstance().getPlug(1,ShareService.class).reLogin(PaperWebDetailActivity.this,userName,pwd);
        }

        @JavascriptInterface
        public void productEntry(String name){
            PlugManager.getInstance().launchProduct(mContext,name);
        }

        @JavascriptInterface
        public void payment(){
            PluginPageLauncher paymentPlug = PlugManager.getInstance().getPlug(4, PluginPageLauncher.class);
            if (paymentPlug != null) {
                paymentPlug.showPage(mContext);
            }
        }

        /**
         * url is not fetched: it must be a data URI carrying the prefix that getBase64Img strips.
         */
        @JavascriptInterface
        public void saveImageWithUrl(String url, String fileName) {
            new DownloadImageTask(url, fileName).execute();
        }

        /**
         * Runs installZJFApp on the main thread. Any exception is caught there, so nothing reaches
         * the page.
         */
        @JavascriptInterface
        public void installZhiJiaoFuApp() {
            PaperWebDetailActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        installZJFApp();
                    } catch (Exception e) {
                    }
                }
            });
        }

        /**
         * Opens the camera plug in cropper mode. When a photo is taken, it compresses the photo
         * with the current CamareSettings, Base64-encodes it and calls
         * takePhotoDoneAppCallback(photo, deviceInfo, param) in the page. It returns silently if
         * either the captured file or the compressed file is missing.
         */
        @JavascriptInterface
        public void launchPhotoEditMarking(String param){
            mPparameters = param;
            CameraService campServer = ((CameraService)PlugManager.getInstance().getPlug(7));
            CamareConfiguration configuration = new CamareConfiguration.Builder().setAction(CamareConfiguration.Action.CROPPER).setAngle(CamareSettings.getInstance().getAngle()).build();
            campServer.open(PaperWebDetailActivity.this,configuration,new PhotoCallback() {
                @Override
                public void onPhotoCompletion(String imagePath) {
                    File imgFile = new File(imagePath);
                    if (!imgFile.exists()) {
                        return;
                    }

                    // Builds JSON by hand, e.g. {"model":"X","os":"11"}, from the device model and
                    // OS release.
                    StringBuilder deviceInfo = new StringBuilder();
                    deviceInfo.append("{");
                    deviceInfo.append("\"").append("model").append("\"").append(":").append("\"").append(Build.MODEL).append("\"");
                    deviceInfo.append(",");
                    deviceInfo.append("\"").append("os").append("\"").append(":").append("\"").append(Build.VERSION.RELEASE).append("\"");
                    deviceInfo.append("}");

                    String outFilePath = NativeUtils.generatePicturePath();

                    CamareSettings settings = CamareSettings.getInstance();

                    PhotoParams params = new PhotoParams.PhotoParamsBuilder().setMinSize(settings.getQuality())
                            .setCompressEnabled(settings.isCropEnabled())
                            .setHeight(settings.getMaxHeight())
                            .setWidth(settings.getMaxWidth())
                            .build();

                    NativeUtils.compressImage(imagePath,
                            outFilePath,
                            params);

                    File file = new File(outFilePath);
                    if (!file.exists()) {
                        return;
                    }

                    byte[] bytes = FileUtils.readBytes(outFilePath);
                    // NO_WRAP keeps the Base64 on one line so it fits inside the single-quoted
                    // JavaScript string argument.
                    String photo = Base64.encodeToString(bytes, Base64.NO_WRAP);
                    if (mWebView != null) {
                        mWebView.loadUrl(String.format("javascript:takePhotoDoneAppCallback('%s','%s','%s')", photo, deviceInfo.toString(),mPparameters));
                    }
                }
            });
        }
    };

    /**
     * Removes the fixed prefix 'data:image/png;base64,' by its length, without checking that it is
     * really there, then decodes the rest. Returns null for null or empty input, input shorter
     * than the prefix (substring throws), an empty payload, or bytes that BitmapFactory cannot
     * decode. Example: the prefix alone leaves an empty payload and gives null.
     */
    private Bitmap getBase64Img(String photo) {
        Bitmap bitmap = null;
        if (photo == null || photo.length() == 0) {
            return bitmap;
        }
        try {
            photo = photo.substring("data:image/png;base64,".length());
        } catch (Exception e) {
            return bitmap;
        }
        if (photo != null && photo.length() != 0) {
            byte[] bytes = Base64.decode(photo.getBytes(), Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            return bitmap;
        }
        return bitmap;
    }

    /**
     * Decodes the data URI off the main thread, then on the main thread saves it as picName.jpg in
     * the image directory and shows a toast with either the path or a failure message.
     */
    class DownloadImageTask extends AsyncTask<String, Integer, String> {
        Bitmap bitmap = null;
        String picName = null;
        String source = null;

        public DownloadImageTask(String source, String picName) {
            this.picName = picName;
            this.source = source;
        }

        @Override
        protected String doInBackground(String... params) {
            bitmap = getBase64Img(this.source);
            // This runs on a worker thread, so the saving toast is posted through mHandler.
            // Duration 0 is passed on to CustomToast.
            mHandler.obtainMessage(MSG_SHOW_TOAST_DURATION, 0, 0, "正在保存").sendToTarget();
            return this.source;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (bitmap != null) {
                BitmapUtil.saveBitmap(bitmap, AppDirs.getImageDir() + picName + ".jpg");
                CustomToast.show(mContext, "图片保存在" + AppDirs.getImageDir() + picName + ".jpg", 0);
            } else {
                CustomToast.show(mContext, "保存失败", 0);
            }
            // Drops the bitmap reference once it has been saved.
            bitmap = null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

    }

    /**
     * NOR lets back finish the activity, WEBVIEW steps back in web history when it can, and JS
     * calls a named page function. JS carries that name as enum state.
     */
    public enum BackType {
        NOR,
        WEBVIEW,
        JS;

        private String callBackName;

        public void setCallBackName(String name) {
            callBackName = name;
        }

        public String getCallBackName() {
            return callBackName;
        }
    }

    /**
     * Message 3005 reloads the page. false is returned for every message.
     */
    @Override
    public boolean onMessage(Message msg) {
        switch (msg.what) {
            case 3005:
                if (mWebView != null) {
                    mWebView.reload();
                }
                break;
        }

        return false;
    }

    /**
     * Sends message 41 to the ShareService plug, then finishes this activity.
     */
    public void notifyWindowClose() {
        Logger.info(TAG, "notifyWidowClose()");
        Message msg = new Message();
        msg.what = 41;
        PlugManager.getInstance().getPlug(1, ShareService.class).sendMessage(msg);
        finish();
    }

    /**
     * WEBVIEW and JS intercept back only when they can act. With no web history or no callback
     * name, control falls through to the default back, which finishes the activity.
     */
    @Override
    public void onBackPressed() {
        switch (mBackType) {
            case WEBVIEW:
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                    return;
                }
                break;
            case JS:
                String cbName = mBackType.getCallBackName();
                if (mWebView != null && !TextUtils.isEmpty(cbName)) {
                    // Example: cbName onBack runs javascript:onBack() and keeps the activity open.
                    mWebView.loadUrl(String.format("javascript:%s()",cbName));
                    return;
                }
                break;
            default:
                break;
        }
        super.onBackPressed();
    }

    /**
     * Asks TokenHelper for a refresh and reports the result to the page, e.g.
     * javascript:onTokenAccess(true,'abc'). The new token is placed inside single quotes.
     */
    public void updateToken() {
        TokenHelper.getInstance().requestTokenRefresh(new NetworkCallbacks.TokenListener() {
            @Override
            public void onTokenAccess(boolean success,String newToken) {
                if (mWebView != null) {
                    mWebView.loadUrl(String.format("javascript:onTokenAccess(%s,'%s')", success, newToken));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Sets the PlatformConfig key pair that the mini program share callbacks also set.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        // Detaches the web view from the view tree before destroying it.
        mRootView.removeAllViews();
        mWebView.destroy();
        super.onDestroy();
    }

    // 0: gone, 1: visible, 2: invisible, anything else: visible
    private void setToolbarVisibility(int visibility) {
        // Null when initView returned early for an empty URL.
        if (mLayoutHead != null) {
            if (visibility == 0) {
                mLayoutHead.setVisibility(View.GONE);
            } else if (visibility == 1) {
                mLayoutHead.setVisibility(View.VISIBLE);
            } else if (visibility == 2) {
                mLayoutHead.setVisibility(View.INVISIBLE);
            } else {
                mLayoutHead.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showToast(String msg) {
        // Fixed 3000 duration for the one-argument form.
        CustomToast.show(mContext, msg, 3000);
    }

    private void showToast(String msg, int duration) {
        CustomToast.show(mContext, msg, duration);
    }

    private String getChannelFromType() {
        return fromType;
    }

    private boolean isTrustedHost(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        String trusted = mUri == null ? null : Uri.parse(mUri).getHost();
        return host != null && host.equalsIgnoreCase(trusted);
    }

    /**
     * If the app is installed, launches it with the stored student number and password. Otherwise,
     * if the APK is bundled in assets, copies and installs it on a background thread. If neither
     * holds, nothing happens.
     */
    public void installZJFApp() {

        if(ApkInstaller.isZhijiaofuInstalled(mContext)){

            String studentNumber = PrefsStore.getString("key_StudentNumber","");
            String studentPwd = PrefsStore.getString("key_StudentPwd","");

            ApkInstaller.launchZhijiaofu(mContext, studentNumber, studentPwd);
        }else if(ApkInstaller.isAssetExists(mContext, "ZhiJiaoFu.apk")){

            new Thread(new Runnable() {
                @Override
                public void run() {

                    ApkInstaller apkInstaller = ApkInstaller.getInstance();

                    // The enabled flag is tested and set under the installer's lock, so only one
                    // thread at a time copies and installs. The flag is cleared after a failed
                    // copy or after the install call.
                    boolean canCopy;
                    synchronized (apkInstaller) {
                        canCopy = !apkInstaller.getEnabled();
                        if (canCopy) {
                            apkInstaller.setEnabled(true);
                        }
                    }
                    if(canCopy){

                        String apkPath = apkInstaller.copyAssetToExternal(mContext, "ZhiJiaoFu.apk", "zjfApk", "ZhiJiaoFu.apk");
                        // An empty path means the copy failed, so the flag is released and no
                        // install is tried.
                        if("".equals(apkPath)){
                            apkInstaller.setEnabled(false);
                            return;
                        }

                        // When isNotRooted returns false, installApk is called; otherwise
                        // installSilently is used.
                        if(!ApkInstaller.isNotRooted()){
                            ApkInstaller.installApk(mContext, apkPath);
                        }else {
                            ApkInstaller.installSilently(mContext, apkPath, false);
                        }

                        apkInstaller.setEnabled(false);
                    }
                }
            }).start();
        }
    }

    /**
     * Builds a WEIXIN mini program share from sourceUrl, with imgUrl as its thumbnail and path id,
     * or pages/index/index when id is empty. PlatformConfig is switched to the mini share key pair
     * before sharing and reset in each callback.
     */
    private void shareMini(String sourceUrl,String title,String des,String imgUrl,String id) {
        PlatformConfig.setWeixin("YOUR_WEIXIN_MINI_SHARE_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        UMMin umMin = new UMMin(sourceUrl);
        UMImage thumb = new UMImage(PaperWebDetailActivity.this, imgUrl);
        umMin.setThumb(thumb);
        if(TextUtils.isEmpty(id)) {
            id = "pages/index/index";
        }
        umMin.setPath(id);
        umMin.setUserName("YOUR_WEIXIN_MINI_PROGRAM_ID");
        umMin.setTitle(title);
        umMin.setDescription(des);
        new ShareAction(PaperWebDetailActivity.this)
                .withMedia(umMin)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
                    }
                }).share();
    }
}
