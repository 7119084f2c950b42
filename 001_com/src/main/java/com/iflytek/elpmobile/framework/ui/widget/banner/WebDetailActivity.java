/*
 * Shows a web page in a WebViewEx and connects it to the rest of the app. The static launchers
 * build the start Intent. Most of them first pass the URL through appendUserParams so it carries
 * the user's id, token and app name. They also store toolbar, zoom and back-type choices as
 * extras, which initViews reads back. The JavaScript bridge is attached only while the page host
 * matches the start URL's host, and same-host links are signed again before loading. Page calls go
 * to WebDetailAppInterface, which hands work to PlugManager plugins, the camera, the chat helper
 * and the image saver, and returns results to the page by loading javascript: URLs.
 */
package com.iflytek.elpmobile.framework.ui.widget.banner;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.widget.Toast;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.bridge.AppInterface;
import com.iflytek.elpmobile.framework.camare.CamareConfiguration;
import com.iflytek.elpmobile.framework.camare.CamareSettings;
import com.iflytek.elpmobile.framework.camare.PhotoCallback;
import com.iflytek.elpmobile.framework.camare.PhotoParams;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.camera.CameraService;
import com.iflytek.elpmobile.framework.pluginapi.page.PluginPageLauncher;
import com.iflytek.elpmobile.framework.sharing.ShareService;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.independent.module.module.BaseApplicationLike;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.AppDirs;
import com.iflytek.elpmobile.framework.utils.BitmapUtil;
import com.iflytek.elpmobile.framework.utils.FileUtils;
import com.iflytek.elpmobile.framework.utils.NativeUtils;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.framework.utils.sobot.SobotApiHelper;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts one page per instance; every launcher starts it with FLAG_ACTIVITY_NEW_TASK, so a
 * non-Activity context can launch it.
 */
public class WebDetailActivity extends BaseActivity {
    private static final String TAG = "WebDetailActivity";
    /**
     * Extra keys shared by the static launchers, which write them, and initViews, which reads
     * them; both sides must use the same constants.
     */
    private static final String EXTRA_URL = "key_url";
    private static final String EXTRA_TITLE = "key_title";
    private static final String EXTRA_TOOLBAR_VISIBILITY = "key_toolbar_visibility";
    private static final String EXTRA_OPEN_PARAM_VERIFY = "key_open_param_verify";
    private static final String EXTRA_BACK_TYPE = "key_back_type";
    private static final String EXTRA_NEED_ZOOM = "KEY_IS_NEED_ZOOM";

    private WebViewEx webView;
    /**
     * One bridge instance is removed and added again as navigation moves between hosts, so the
     * page always sees the same object.
     */
    private WebDetailAppInterface wdai;
    /**
     * The global name page scripts use to call the bridge; the add and remove calls must all use
     * this same name.
     */
    private final String appInterfaceName = "AppInterface";
    private LinearLayout rootView;


    /**
     * Set in onCreate before setup; the WebViewClient, the bridge methods and DownloadImageTask
     * show toasts and start plugins with it.
     */
    private Context context;

    /**
     * The start URL from the Intent. shouldOverrideUrlLoading and onPageStarted have their own url
     * parameter that hides this field, so navigation never changes it, and isOwnHost always
     * compares against the start host.
     */
    private String url;
    private LinearLayout headLayout;
    /**
     * Starts as WEBVIEW and is set to NOR when a link is tapped offline; onBackPressed reads only
     * its callBackName.
     */
    private BackType backType = BackType.WEBVIEW;
    /**
     * initViews overwrites this with the Intent title, which may be null; a blank value lets the
     * page supply the header title.
     */
    private String title = "活动详情";
    /**
     * Static, so it outlives the activity instance that set it; the camera callback reads it after
     * the photo is taken.
     */
    private static String photoCallbackName;

    /**
     * When true, same-host links get user parameters added before loading.
     */
    private boolean openParamVerify = true;

    /**
     * Does nothing for a null or empty URL. Toolbar visibility and the verify flag are parsed from
     * the caller's URL before user parameters are added.
     */
    public static void startWithAuth(Context context, String url, String title) {
        if (!TextUtils.isEmpty(url)) {
            Intent i = new Intent(context, WebDetailActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra(EXTRA_TITLE, title);
            i.putExtra(EXTRA_URL, appendUserParams(url, null));
            i.putExtra(EXTRA_TOOLBAR_VISIBILITY, parseToolbarVisibility(url));
            i.putExtra(EXTRA_OPEN_PARAM_VERIFY, parseOpenParamVerify(url));
            context.startActivity(i);
        }
    }

    // Other names the callers use for startWithAuth (the url gets the user's parameters).
    public static void launch(Context context, String url, String title) {
        startWithAuth(context, url, title);
    }

    public static void start(Context context, String url, String title) {
        startWithAuth(context, url, title);
    }

    public static void open(Context context, String url, String title) {
        startWithAuth(context, url, title);
    }

    /**
     * Same as startWithAuth, but the URL is kept exactly as given and a back-type extra is added.
     * Links followed later can still get user parameters if openParamVerify is true.
     */
    public static void startRaw(Context context, String url, String title) {
        if (!TextUtils.isEmpty(url)) {
            Intent i = new Intent(context, WebDetailActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra(EXTRA_TITLE, title);
            i.putExtra(EXTRA_URL, url);
            i.putExtra(EXTRA_TOOLBAR_VISIBILITY, parseToolbarVisibility(url));
            i.putExtra(EXTRA_OPEN_PARAM_VERIFY, parseOpenParamVerify(url));
            // initViews reacts only when this ordinal equals 0, and then calls setGoBackType(0,
            // "").
            i.putExtra(EXTRA_BACK_TYPE, com.iflytek.elpmobile.framework.bridge.BackType.NOR.ordinal());
            context.startActivity(i);
        }
    }

    /**
     * The only launcher that sets EXTRA_NEED_ZOOM; without that extra, initViews leaves built-in
     * zoom controls unset and turns zoom support off.
     */
    public static void startWithZoom(Context context, String url, String title, boolean isNeedZoom) {
        if (!TextUtils.isEmpty(url)) {
            Intent i = new Intent(context, WebDetailActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra(EXTRA_NEED_ZOOM, isNeedZoom);
            i.putExtra(EXTRA_TITLE, title);
            i.putExtra(EXTRA_URL, appendUserParams(url, null));
            i.putExtra(EXTRA_TOOLBAR_VISIBILITY, parseToolbarVisibility(url));
            i.putExtra(EXTRA_OPEN_PARAM_VERIFY, parseOpenParamVerify(url));
            context.startActivity(i);
        }
    }

    /**
     * Defaults to true when the parameter is missing. Boolean.parseBoolean is true only for "true"
     * in any case, so "openParamVerify=1" gives false and "openParamVerify=TRUE" gives true.
     */
    public static boolean parseOpenParamVerify(String url) {
        Map<String, String> params = StringUtils.parseQueryParams(url);
        if (params != null && params.containsKey("openParamVerify")) {
            try {
                return Boolean.parseBoolean(params.get("openParamVerify"));
            } catch (NumberFormatException e) {
                Logger.e(TAG, e.getMessage());
            }
        }
        return true;
    }

    /**
     * Defaults to 1 (shown) when the parameter is missing or not an integer. For example
     * "?toolbarVisibility=0" gives 0, which hides the header, and "?toolbarVisibility=x" gives 1.
     */
    public static int parseToolbarVisibility(String url) {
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

    public static String appendUserParams(String url, WebView webView) {
        String token;
        String userId;
        String packageName = AppInfo.APP_PACKAGE_NAME;
        Map<String, String> params = StringUtils.parseQueryParams(url);
        // Only a parent or student has a userId. Any other user takes the early-return branch,
        // which adds only appTag and appName, never a token.
        if (UserManager.getInstance().isParent()) {
            userId = UserManager.getInstance().getParentInfo().getId();
        } else if (UserManager.getInstance().isStudent()) {
            userId = UserManager.getInstance().getStudentInfo().getId();
        } else {
            // appTag is added only when the eListenAndSpeaking flag is set and the URL lacks it;
            // "?" or "&" depends on whether the URL already has query parameters.
            if (BaseApplicationLike.eListenAndSpeaking) {
                if (params != null && params.size() != 0) {
                    if (!params.containsKey("appTag")) {
                        url = url + "&" + "appTag=" + "e_speak_listen";
                    }
                } else
                    url = url + "?" + "appTag=" + "e_speak_listen";
            }
            // Parsed again because appTag may have just turned a URL with no query into one that
            // has one, so appName must then use "&".
            params = StringUtils.parseQueryParams(url);
            if (params != null && params.size() != 0) {
                url = url + "&" + "appName=" + packageName;
            } else {
                url = url + "?" + "appName=" + packageName;
            }
            return url;
        }

        // A parent or student who is not logged in gets an empty token and takes the appName-only
        // branch below.
        if (UserManager.getInstance().isLogin())
            token = UserManager.getInstance().getToken();
        else {
            token = "";
        }

        if (TextUtils.isEmpty(token)) {
            if (params != null && params.size() != 0) {
                url = url + "&" + "appName=" + packageName;
            } else
                url = url + "?" + "appName=" + packageName;
        } else {
            if (params != null && params.size() != 0) {
                if (!params.containsKey("userId")) {
                    url = url + "&" + "userId=" + userId;
                }
                if (!params.containsKey("app")) {
                    url = url + "&" + "app=1";
                }
                // Each key is added only if missing, so calling this again on its own output adds
                // no duplicate userId, app, appTag or token.
                if (BaseApplicationLike.eListenAndSpeaking && !params.containsKey("appTag")) {
                    url = url + "&" + "appTag=" + "e_speak_listen";
                }
                if (!params.containsKey("token")) {
                    url = url + "&" + "token=" + token;
                } else {
                    // An existing token that equals the current one is left alone. A different one
                    // is rewritten everywhere it matches, e.g. "token=old" becomes "token=new".
                    if (!token.equals(params.get("token"))) {
                        url = url.replaceAll("(token=[^&]*)", "token=" + token);
                        if (webView != null) {
                            webView.stopLoading();
                            webView.loadUrl(url);
                        }
                    }
                }
            } else {
                // No query yet, so "?" starts it and the other keys follow with "&".
                url = url + "?" + "token=" + token + "&userId=" + userId + "&app=1";
                if (BaseApplicationLike.eListenAndSpeaking) {
                    url = url + "&appTag=" + "e_speak_listen";
                }
            }
            // Every return path appends appName.
            url = url + "&" + "appName=" + packageName;
        }
        return url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context must be set before setup, because the WebViewClient and bridge read it.
        setContentView(R.layout.bannel_detail_activity);
        context = this;
        setup();
    }

    private void setup() {
        initViews();
    }

    private void initViews() {
        // The dialog is created before the empty-URL return, so the handler always has a dialog to
        // hide.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        url = getIntent().getStringExtra(EXTRA_URL);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        // With no URL, the header and WebView are never set up and webView stays null;
        // onBackPressed and onDestroy check for that.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        rootView = (LinearLayout) findViewById(R.id.banner_detail_root_view);
        headLayout = (LinearLayout) findViewById(R.id.layout_head);
        headView = (HeadView) findViewById(R.id.head_view);
        headView.setRightVisibility(View.GONE);
        headView.setTitle(title);
        headView.setOnHeadClickListener(new HeadView.HeadViewListener() {
            @Override
            public void onRightViewClick(View rightView, View rightLayout) {

            }

            @Override
            public void onLeftViewClick() {
                // The header's back arrow follows the same back rules as the system back key.
                WebDetailActivity.this.onBackPressed();
            }
        });
        // Launchers always set this extra, so the header follows the URL's toolbarVisibility from
        // the start.
        if (getIntent().hasExtra(EXTRA_TOOLBAR_VISIBILITY)) {
            setToolbarVisibility(getIntent().getIntExtra(EXTRA_TOOLBAR_VISIBILITY, 1));
        }

        if (getIntent().hasExtra(EXTRA_OPEN_PARAM_VERIFY)) {
            openParamVerify = getIntent().getBooleanExtra(EXTRA_OPEN_PARAM_VERIFY, true);
        }

        webView = (WebViewEx) findViewById(R.id.banner_wbeview);

        // Only startRaw puts this extra; the 1 default means a missing value never matches 0.
        if (getIntent().hasExtra(EXTRA_BACK_TYPE) &&
                getIntent().getIntExtra(EXTRA_BACK_TYPE, 1) == 0) {
            webView.setGoBackType(0, "");
        }

        wdai = new WebDetailAppInterface(this, webView);
        // The page can set the header title only when the launcher gave no title, as
        // onReceivedTitle does.
        webView.setNativeViewListener(new WebViewEx.NativeViewListener() {
            @Override
            public void setSelfTitle(String title) {
                if (StringUtils.isBlank(WebDetailActivity.this.title)) {
                    setHeadTitle(title);
                }
            }

            @Override
            public void setSelfToolbarVisibility(int visibility) {
                WebDetailActivity.this.setToolbarVisibility(visibility);
            }
        });
        // The bridge is added before the first load; onPageStarted then keeps or removes it
        // depending on the host.
        webView.addJavascriptInterface(wdai, appInterfaceName);
        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setHorizontalScrollbarOverlay(false);
        webView.setVisibility(View.VISIBLE);
        webView.setVerticalScrollbarOverlay(false);
        // Zoom support is off unless EXTRA_NEED_ZOOM is true; built-in controls are set only when
        // the extra is present.
        boolean isNeedZoom = false;
        if (getIntent().hasExtra(EXTRA_NEED_ZOOM)) {
            isNeedZoom = getIntent().getBooleanExtra(EXTRA_NEED_ZOOM, false);
            webSettings.setBuiltInZoomControls(isNeedZoom);
        }
        webSettings.setSupportZoom(isNeedZoom);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setLongClickable(false);
        webView.getSettings().setDomStorageEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes of app cache, stored in the app's cache directory
        // along with the database files.
        webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        String appCachePath = this.getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath(appCachePath);
        // The client is set before loadUrl, so the first page start already goes through
        // onPageStarted's host check.
        webView.setWebViewClient(webViewClient);
        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Hides the spinner when loading reaches 100; message 1 is handled on the main
                // thread by the handler below.
                if (newProgress == 100) {
                    handler.sendEmptyMessage(1);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                if (StringUtils.isBlank(WebDetailActivity.this.title)) {
                    setHeadTitle(title);
                }
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
                // Shows the alert natively and confirms it right away, so the page's alert()
                // returns without waiting for the button; returning true stops the default dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext());
                builder.setTitle("提示")
                        .setMessage(message)
                        .setPositiveButton("确定", null);
                builder.setCancelable(false);
                builder.create().show();
                result.confirm();
                return true;
            }


            // Older single-file chooser hooks; all three send a single-Uri callback to the same
            // picker.
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                openFileChooser2(valueCallback);
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                openFileChooser2(valueCallback);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                openFileChooser2(valueCallback);
            }

            // Returning true tells the WebView the callback is now owned here and will be answered
            // in onActivityResult.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                openImageChooser(filePathCallback);
                return true;
            }
        });
    }

    /**
     * Stored pending callbacks; onActivityResult answers each one and sets it back to null.
     */
    public ValueCallback<Uri> fileCallback;
    public ValueCallback<Uri[]> fileCallbacks;
    /**
     * Request codes that let onActivityResult tell the single-Uri picker from the Uri-array
     * picker.
     */
    public static final int FILE_CHOOSER_REQUEST = 1;
    public static final int IMAGE_CHOOSER_REQUEST = 2;

    /**
     * Opens an image-only system picker whose result goes to fileCallback.
     */
    private void openFileChooser2(ValueCallback<Uri> valueCallback) {
        fileCallback = valueCallback;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "File Chooser"), FILE_CHOOSER_REQUEST);
    }

    /**
     * Same image-only picker, wrapped in an explicit ACTION_CHOOSER, with the result going to
     * fileCallbacks.
     */
    private void openImageChooser(ValueCallback<Uri[]> filePathCallback) {
        fileCallbacks = filePathCallback;
        Intent imageIntent = new Intent(Intent.ACTION_GET_CONTENT);
        imageIntent.addCategory(Intent.CATEGORY_OPENABLE);
        imageIntent.setType("image/*");
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, imageIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(chooserIntent, IMAGE_CHOOSER_REQUEST);
    }

    private boolean isOwnHost(String target) {
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(target).getHost());
    }

    private void setHeadTitle(String title) {
        if (headView != null) {
            headView.setTitle(title);
        }
    }

    // 0 hides the toolbar, 2 makes it invisible, anything else shows it
    private void setToolbarVisibility(int visibility) {
        if (headLayout != null) {
            if (visibility == 0) {
                headLayout.setVisibility(View.GONE);
            } else if (visibility == 1) {
                headLayout.setVisibility(View.VISIBLE);
            } else if (visibility == 2) {
                headLayout.setVisibility(View.INVISIBLE);
            } else {
                headLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private ProgressDialog progressDialog;
    /**
     * Runs on the thread that created the activity. Message 1 hides the spinner and 0 shows it;
     * other values are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 1:
                        progressDialog.hide();
                        break;
                    case 0:
                        progressDialog.show();
                        break;
                }
            }
            super.handleMessage(msg);
        }

    };

    private HeadView headView;

    /**
     * App-wide messages: 25 passes arg1 to setWXPayResult, and 31, 34 and 3005 reload the page.
     * Always returns false.
     */
    @Override
    public boolean onMessage(Message msg) {
        switch (msg.what) {
            case 25:
                int code = msg.arg1;
                webView.setWXPayResult(code);
                break;
            case 31:
            case 34:
            case 3005:
                if (webView != null) {
                    webView.reload();
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Posts message 41 to the ShareService plug (id 1) before finishing, so the plug hears that
     * the page closed.
     */
    public void closeWithMessage() {
        Logger.info(TAG, "notifyWidowClose()");
        Message m = new Message();
        m.what = 41;
        PlugManager.getInstance().getPlug(1, ShareService.class).postMessage(m);
        finish();
    }

    /**
     * The back action depends on the WebViewEx's own back type, not on the backType field.
     */
    @Override
    public void onBackPressed() {
        if (webView != null) {
            switch (webView.getBackType()) {
                case JS:
                    // In JS mode, a callback name such as "onBack" runs "javascript:onBack()" and
                    // keeps the activity open. With no name, the activity closes normally.
                    String name = this.backType.getCallBackName();
                    if (webView != null && !TextUtils.isEmpty(name)) {
                        webView.loadUrl(String.format("javascript:%s()", name));
                    } else {
                        super.onBackPressed();
                    }
                    break;
                case WEBVIEW:
                    // Steps back through page history first, and closes the activity only when
                    // there is no history.
                    if (webView != null && webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        super.onBackPressed();
                    }
                    break;
                default:
                    super.onBackPressed();
                    break;
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The root's children are removed before the WebView is destroyed, and both happen before
        // super.onDestroy.
        if (rootView != null) {
            rootView.removeAllViews();
        }
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Offline, the link is cancelled with a toast, and the backType field is set to NOR.
            if (!OSUtils.isNetworkAvailable(context)) {
                CustomToast.show(context, "似乎已断开与网络的链接，请稍后再试哦~", 3000);
                backType = BackType.NOR;
                return true;
            } else if (webView != null) {
                // Other hosts lose the bridge and load natively (return false), without user
                // parameters or a toolbar change.
                if (!isOwnHost(url)) {
                    webView.removeJavascriptInterface(appInterfaceName);
                    return false;
                }
                webView.addJavascriptInterface(wdai, appInterfaceName);
                // null is passed so appendUserParams only returns the new URL and doesn't also
                // load it; the single load happens below.
                if (openParamVerify) {
                    url = appendUserParams(url, null);
                }
                // The toolbar follows each same-host link's own toolbarVisibility, defaulting to
                // shown.
                setToolbarVisibility(parseToolbarVisibility(url));
                webView.loadUrl(url);
                return true;
            } else {
                return false;
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.setBackgroundColor(Color.TRANSPARENT);
            // Covers page starts that never reach shouldOverrideUrlLoading, such as redirects and
            // history moves, so the bridge is only present on the start host.
            if (isOwnHost(url)) {
                webView.addJavascriptInterface(wdai, appInterfaceName);
            } else {
                webView.removeJavascriptInterface(appInterfaceName);
            }
            super.onPageStarted(view, url, favicon);
        }
    };


    private class WebDetailAppInterface extends AppInterface {

        public WebDetailAppInterface(Context context, WebViewEx webView) {
            super(context, webView);
        }

        /**
         * Parent info is preferred over student info; with neither, the page gets an empty string
         * rather than JSON.
         */
        @JavascriptInterface
        public String getUserInfo() {
            String user = "";
            if (UserManager.getInstance().getParentInfo() != null) {
                user = new Gson().toJson(UserManager.getInstance().getParentInfo());
            } else if (UserManager.getInstance().getStudentInfo() != null) {
                user = new Gson().toJson(UserManager.getInstance().getStudentInfo());
            }
            return user;
        }

        /**
         * Any valid JSON closes the page; only code "ncet.bind.success" first tells the
         * ShareService plug. For example {"code":"other"} just finishes. Text that isn't valid
         * JSON is logged, and the page stays open.
         */
        @JavascriptInterface
        public void postMessageToParent(String msg) {
            try {
                JSONObject json = new JSONObject(msg);
                String code = json.optString("code");
                if (StringUtils.equalsText(code, "ncet.bind.success")) {
                    PlugManager.getInstance().getPlug(1, ShareService.class).onBindSuccess(WebDetailActivity.this);
                }
                WebDetailActivity.this.finish();
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        @JavascriptInterface
        public void reLogin(String father, String child) {
            PlugManager.getInstance().getPlug(1, ShareService.class).reLogin(WebDetailActivity.this, father, child);
        }

        /**
         * Passes the class id to the ShareService plug (id 1).
         */
        @JavascriptInterface
        public void goIn(String classId) {
            PlugManager.getInstance().getPlug(1, ShareService.class).goIn(context, classId);
        }

        @JavascriptInterface
        public void bindChild() {
        }

        /**
         * Opens the plug 4 page if that plug exists; payment() does exactly the same.
         */
        @JavascriptInterface
        public void goBuy() {
            PluginPageLauncher launcher = PlugManager.getInstance().getPlug(4, PluginPageLauncher.class);
            if (launcher != null) {
                launcher.showPage(context);
            }
        }

        @JavascriptInterface
        public void payment() {
            PluginPageLauncher launcher = PlugManager.getInstance().getPlug(4, PluginPageLauncher.class);
            if (launcher != null) {
                launcher.showPage(context);
            }
        }

        /**
         * Only a value of exactly 100 closes the page through closeWithMessage; other values are
         * just logged.
         */
        @JavascriptInterface
        public void notifyMissionProgressUpdate(int progress) {
            Logger.info(TAG, "progress = " + progress);
            if (progress == 100) {
                closeWithMessage();
            }
        }

        /**
         * The helper is initialised before the builder chain, which adds the user's first-config
         * and skill-set before starting the chat.
         */
        @JavascriptInterface
        public void startSobotChat() {
            SobotApiHelper.init(context);
            new SobotApiHelper(context).prepare().withFirstConfig(UserConfig.getInstance().getSobotFirstConfig())
                    .withSkillSet(UserConfig.getInstance().getSkillSetId(), null).startChat();
        }

        /**
         * Opens the camera plug (id 7) in cropper mode with the saved angle. When a photo is
         * ready, the compressed image is sent back to the page.
         */
        @JavascriptInterface
        public void launchPhotoEditMarking(String callback) {
            photoCallbackName = callback;
            ((CameraService) PlugManager.getInstance().getPlugById(7)).open(WebDetailActivity.this, new CamareConfiguration.Builder()
                    .setAction(CamareConfiguration.Action.CROPPER)
                    .setAngle(CamareSettings.getInstance().getAngle()).build(), new PhotoCallback() {
                @Override
                public void onPhotoCompletion(String path) {
                    // Nothing is sent to the page if the photo file or its compressed copy is
                    // missing.
                    if (new File(path).exists()) {
                        StringBuilder mobInfoBuilder = new StringBuilder();
                        mobInfoBuilder.append("{")
                                .append("\"").append("model").append("\"").append(":").append("\"").append(Build.MODEL).append("\"")
                                .append(",")
                                .append("\"").append("os").append("\"").append(":").append("\"").append(Build.VERSION.RELEASE).append("\"")
                                .append("}");
                        // The compressed copy goes to a newly generated path, sized and compressed
                        // from the current camera settings.
                        String destStr = NativeUtils.generatePicturePath();
                        CamareSettings settings = CamareSettings.getInstance();
                        PhotoParams photoParams = new PhotoParams.PhotoParamsBuilder()
                                .setMinSize(settings.getQuality())
                                .setCompressEnabled(settings.isCropEnabled())
                                .setHeight(settings.getMaxHeight())
                                .setWidth(settings.getMaxWidth())
                                .build();
                        NativeUtils.compressImage(path, destStr, photoParams);
                        if (new File(destStr).exists()) {
                            // NO_WRAP keeps the Base64 text on one line, so it fits inside the
                            // single-quoted JavaScript string argument.
                            String encoded = Base64.encodeToString(FileUtils.readBytes(destStr), Base64.NO_WRAP);
                            if (webView != null) {
                                // Always calls the page function takePhotoDoneAppCallback; the
                                // stored callback name is passed as its third argument, not called
                                // directly.
                                webView.loadUrl(String.format("javascript:takePhotoDoneAppCallback('%s','%s','%s')", encoded, mobInfoBuilder.toString(), photoCallbackName));
                            }
                        }
                    }
                }
            });
        }

        /**
         * source is taken as a data URL, not a web address; decoding and saving are done by
         * DownloadImageTask.
         */
        @JavascriptInterface
        public void saveImageWithUrl(String source, String picName) {
            new DownloadImageTask(source, picName).execute();
        }
    }

    /**
     * Returns null for null, empty or too-short input and for an empty payload. BitmapFactory also
     * returns null when the bytes are not an image.
     */
    private Bitmap decodeDataUrl(String src) {
        if (src == null || src.length() == 0) {
            return null;
        }
        // The prefix length is 22, so the first 22 characters are always dropped; input is
        // expected to start with the PNG Base64 data-URL prefix.
        int prefixLen = "data:image/png;base64,".length();
        String content = null;

        try {
            content = src.substring(prefixLen);
        } catch (Exception e) {
            return null;
        }

        if (content == null || content.length() == 0) {
            return null;
        }

        byte[] decodedString = Base64.decode(content.getBytes(), Base64.DEFAULT);
        Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        return decodedBitmap;
    }

    /**
     * execute() is called with no arguments; the task uses its own fields, and the bitmap it
     * decodes carries over to onPostExecute.
     */
    class DownloadImageTask extends AsyncTask<String, Integer, String> {
        String picName;
        String source;
        Bitmap bitmap = null;

        public DownloadImageTask(String source, String picName) {
            this.picName = picName;
            this.source = source;
        }

        /**
         * Decodes the data URL on the background thread; the returned source is not used
         * afterwards.
         */
        @Override
        protected String doInBackground(String... params) {
            bitmap = decodeDataUrl(source);
            CustomToast.show(context, "正在保存", Toast.LENGTH_SHORT);
            return source;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (bitmap != null) {
                BitmapUtil.saveBitmap(bitmap, AppDirs.getSaveImagesDir() + picName + ".jpg");
                CustomToast.show(context, "图片保存在" + AppDirs.getSaveImagesDir() + picName + ".jpg", Toast.LENGTH_SHORT);
            } else {
                CustomToast.show(context, "保存失败", Toast.LENGTH_SHORT);
            }
            bitmap = null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result is also passed to UMShareAPI before the chooser codes are checked.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILE_CHOOSER_REQUEST) {
            if (fileCallback != null) {
                // A cancel or a missing Intent gives null, so the page is answered even when no
                // file was picked.
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                fileCallback.onReceiveValue(result);
                fileCallback = null;
            }
        } else if (requestCode == IMAGE_CHOOSER_REQUEST) {
            if (fileCallbacks != null) {
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                // The array callback always receives an array, never null: one Uri when a file was
                // picked, otherwise an empty array.
                if (result != null) {
                    fileCallbacks.onReceiveValue(new Uri[]{result});
                } else {
                    fileCallbacks.onReceiveValue(new Uri[0]);
                }
                fileCallbacks = null;
            }
        }
    }

    /**
     * Each constant is a single shared object, so a callBackName set on one constant is seen by
     * every holder of that constant.
     */
    public enum BackType {
        NOR, WEBVIEW, JS;

        private String callBackName;

        public void setCallBackName(String callBackName) {
            this.callBackName = callBackName;
        }

        public String getCallBackName() {
            return callBackName;
        }
    }
}
