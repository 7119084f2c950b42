/*
 * Sets up a Tencent SDK WebView for the app's pages. It turns JavaScript on, turns file access and
 * saved form data off, consumes long presses, and registers two bridge objects that JavaScript
 * sees as AppInterface and AppCommonInterface. Navigation goes through mWebViewClient: links that
 * fail isOwnUrl are handed to another app through ACTION_VIEW, and own pages load here.
 * mWebChromeClient turns alerts into toasts. Any client passed to setWebViewClient is wrapped, so
 * the current URL is recorded in mPageUrl. When no proxy is set and HTTPDNS is enabled, the
 * wrapper also fetches GET requests for CSS and image files by resolved IP. mBackType holds the
 * mode chosen through setGoBackType.
 */
package com.iflytek.elpmobile.framework.ui.widget.webview;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ZoomButtonsController;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.bridge.AppCommonInterface;
import com.iflytek.elpmobile.framework.bridge.AppInterface;
import com.iflytek.elpmobile.framework.bridge.BackType;
import com.iflytek.elpmobile.framework.bridge.BaseInterface;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.tencent.msdk.dns.MSDKDnsResolver;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class WebViewEx extends WebView {
    private OnLoadPageListener mOnLoadPageListener = null;
    /**
     * Both bridge objects are created in loadParams. They stay null if the settings were
     * unavailable, which is why the forwarding methods below check for null.
     */
    public AppInterface mAppInterface;
    public AppCommonInterface mAppCommonInterface;
    /**
     * JavaScript reaches the bridge objects under these names, and addJavascriptInterface passes
     * each name on to its BaseInterface.
     */
    public final String OLD_BASE_INTERFACE_NAME = "AppInterface";
    public final String NEW_BASE_INTERFACE_NAME = "AppCommonInterface";
    private Context mContext;
    /**
     * Starts as WEBVIEW and changes only through setGoBackType.
     */
    public BackType mBackType = BackType.WEBVIEW;
    /** 当前页面的地址（页面开始加载时记下，供js接口在其线程上查看） */
    public volatile String mPageUrl;

    public WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Field initialisers, including both clients, have already run at this point. mContext
        // must be set before loadParams, which hands it to both bridge objects.
        mContext = context;
        loadParams();
    }

    public WebViewEx(Context context) {
        super(context);
        mContext = context;
        loadParams();
    }

    public void setOnLoadPageListener(OnLoadPageListener listener) {
        this.mOnLoadPageListener = listener;
    }

    /**
     * 供js调用native view 相应
     */
    public void setNativeViewListener(NativeViewListener listener) {
        // Does nothing when loadParams returned early and no bridge exists.
        if (mAppCommonInterface != null) {
            mAppCommonInterface.setNativeViewListener(listener);
        }
    }

    /**
     * 微信支付结果回调
     */
    public void setWXPayResult(int errCode) {
        // Forwards the payment result code to the bridge; it is ignored when there is no bridge.
        if (mAppCommonInterface != null) {
            mAppCommonInterface.handleWXPayResult(errCode);
        }
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    public interface OnLoadPageListener {
        void pageStarted(WebViewEx webview, String url);
        void pageFinished(WebViewEx webview, String url);
    }

    public interface NativeViewListener {
        void setSelfToolbarVisibility(int v);
        void setSelfTitle(String title);
    }

    private void loadParams() {
        // Returning true consumes every long press, so the WebView's own long-press handling never
        // starts.
        setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        WebSettings webSettings = getSettings();
        // Without settings nothing below runs: no clients, no bridges, and the user agent is left
        // unchanged.
        if (webSettings == null) {
            return;
        }

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setUseWideViewPort(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        setLongClickable(false);
        setVerticalScrollBarEnabled(false);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // This call goes through the setWebViewClient override below, so mWebViewClient ends up
        // wrapped by the HTTPDNS client.
        setWebViewClient(mWebViewClient);
        setWebChromeClient(mWebChromeClient);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        // The app version name is appended to the stock agent after a space and the marker
        // "zx_Android_".
        String userAgent = webSettings.getUserAgentString() + " zx_Android_" + AppInfo.APP_VERSION_NAME;
        webSettings.setUserAgentString(userAgent);

        mAppInterface = new AppInterface(mContext, this);
        // Each object is registered under its own name through the override below, which also
        // tells the object that name.
        addJavascriptInterface(mAppInterface, OLD_BASE_INTERFACE_NAME);

        mAppCommonInterface = new AppCommonInterface(mContext, this);
        addJavascriptInterface(mAppCommonInterface, NEW_BASE_INTERFACE_NAME);
    }

    public void setGoBackType(int type, String cbName) {
        // Types 0 and 1 map straight to NOR and WEBVIEW. Type 2 gives JS only with a non-empty
        // callback name and falls back to NOR otherwise. Any other type leaves mBackType
        // unchanged.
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
                    mBackType.setCallBackName(cbName);
                }else {
                    mBackType = BackType.NOR;
                }
                break;
        }
    }

    public BackType getBackType() {
        return mBackType;
    }

    /**
     * 是否为应用自己的页面：本地页面（file:，如 file:///android_asset/），或应用服务器上的页面（http/https，
     * 主机为各接口基地址所用的 *.example 域名）
     */
    public static boolean isOwnUrl(String url) {
        // A null URL leaves the scheme and host null, so it is not counted as own.
        Uri uri = url == null ? null : Uri.parse(url);
        String scheme = uri == null ? null : uri.getScheme();
        String host = uri == null ? null : uri.getHost();
        if ("file".equalsIgnoreCase(scheme)) {
            return true;
        }
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && host != null && host.toLowerCase().endsWith(".example");
    }

    private static String contentMime(URLConnection connection) {
        // With no Content-Type, the resource is treated as CSS.
        String type = connection.getContentType();
        if (type == null) {
            return "text/css";
        }
        int i = type.indexOf(';');
        // Keeps only the media type, so "text/css; charset=utf-8" becomes "text/css".
        return (i >= 0 ? type.substring(0, i) : type).trim();
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        super.addJavascriptInterface(object, name);
        // Objects that are not a BaseInterface are registered but not told their name.
        if (object instanceof BaseInterface) {
            BaseInterface baseObject = (BaseInterface) object;
            baseObject.setJSInterfaceName(name);
        }
    }

    public void setZoomControlGone() {
        // From API 11 this setting hides the zoom buttons directly. Older systems instead get a
        // zoom controller with hidden controls, placed into a private field by reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getSettings().setDisplayZoomControls(false);
        } else {
            Class webView = WebView.class;
            try {
                Field field = webView.getDeclaredField("mZoomButtonsController");
                field.setAccessible(true);
                ZoomButtonsController mZoom = new ZoomButtonsController(this);
                mZoom.getZoomControls().setVisibility(View.GONE);
                // Any reflection failure is only printed, and the zoom buttons are left as they
                // were.
                try {
                    field.set(this, mZoom);
                } catch (IllegalArgumentException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (IllegalAccessException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            } catch (SecurityException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (NoSuchFieldException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("WebViewClient", "shouldOverrideUrlLoading");
            if (!isOwnUrl(url)) { // 外部链接交给系统浏览器，不在带js接口的页面里打开
                try {
                    // Every non-own URL is consumed here, even when no activity can open it, so it
                    // never loads in this view.
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                return true;
            }
            // Own pages are loaded into this WebViewEx explicitly, and returning true stops the
            // engine from loading them a second time.
            loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The background is reset to transparent at each page start.
            view.setBackgroundColor(Color.TRANSPARENT);
            // The listener hears about the start before the base client does.
            if (mOnLoadPageListener != null) {
                mOnLoadPageListener.pageStarted((WebViewEx) view, url);
            }
            super.onPageStarted(view, url, favicon);
        }

        @SuppressLint("NewApi")
        @Override
        public void onPageFinished(WebView view, String url) {
            if (mOnLoadPageListener != null) {
                mOnLoadPageListener.pageFinished((WebViewEx) view, url);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
    };

    WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            // The message is shown as a toast for 3000 and confirmed at once, so the page's alert
            // call returns. Returning true stops the default dialog.
            CustomToast.showToast(WebViewEx.this.getContext(), message, 3000);
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   final JsResult result) {
            @SuppressWarnings("unused")
            DialogInterface.OnClickListener ocListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            };

            // Confirm dialogs use the base client's handling.
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    };

    /**
     * httpDNS解析
     */
    @Override
    public void setWebViewClient(final WebViewClient client) {
        // The given client is kept by this wrapper and receives only the callbacks overridden
        // here. All other callbacks get the base WebViewClient behaviour.
        super.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // HTTPDNS is skipped whenever a system proxy is on or the app flag is off, and the
                // request then goes straight to the given client.
                if (!OSUtils.isProxyEnabled()&& AppConstants.httpdns_enable){
                    if (request!=null&&request.getUrl()!=null&&request.getMethod().equalsIgnoreCase("get")){
                        Log.i("OKHttpDns","webview use httpdns");
                        String url_scheme=request.getUrl().getScheme().trim();
                        String url=request.getUrl().toString();
                        if ((url_scheme.equalsIgnoreCase("http")||url_scheme.equalsIgnoreCase("https"))&&(url.contains(".css")||url.endsWith(".png")||url.endsWith(".jpg")||url.endsWith(".gif"))){
                            try {
                                URL original = new URL(url);
                                // This connection to the original host is used when the resolver
                                // returns no address.
                                URLConnection connection = original.openConnection();
                                String ip = MSDKDnsResolver.getInstance().getAddrByName(original.getHost());
                                if (ip != null) {
                                    if (ip.contains(";")) {
                                        ip = ip.substring(0, ip.indexOf(";"));
                                    }
                                    // The host in the URL is swapped for the IP while the Host
                                    // header keeps the name, so the server still sees the original
                                    // site name.
                                    String newUrl = url.replaceFirst(original.getHost(), ip);

                                    connection = (HttpURLConnection) new URL(newUrl).openConnection();
                                    //设置请求头参数--Host
                                    connection.setRequestProperty("Host", original.getHost());
                                }
                                // Text types are declared as UTF-8 and other types get no charset.
                                // Reading the content type and opening the stream carry out the
                                // request, and any IOException falls through to the given client.
                                String mime = contentMime(connection);
                                return new WebResourceResponse(mime, mime.startsWith("text/") ? "UTF-8" : null, connection.getInputStream());
                            }catch ( MalformedURLException e) {
                                ThrowableExtension.printStackTrace(e);
                            } catch (IOException e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                    }
                }
                // Reached when the request does not qualify or when fetching it failed.
                return client.shouldInterceptRequest(view, request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Same path as the request overload above, but with no GET check, since only the
                // URL is given.
                if (!OSUtils.isProxyEnabled() && AppConstants.httpdns_enable) {
                    if (!TextUtils.isEmpty(url)&&Uri.parse(url).getScheme()!=null){
                        Log.i("OKHttpDns","webview use httpdns");
                    String url_scheme=Uri.parse(url).getScheme().trim();
                        if ((url_scheme.equalsIgnoreCase("http")||url_scheme.equalsIgnoreCase("https"))&&(url.contains(".css")||url.endsWith(".png")||url.endsWith(".jpg")||url.endsWith(".gif"))) {
                            try {
                                URL original = new URL(url);
                                URLConnection connection = original.openConnection();
                                String ip = MSDKDnsResolver.getInstance().getAddrByName(original.getHost());
                                if (ip != null) {
                                    if (ip.contains(";")) {
                                        ip = ip.substring(0, ip.indexOf(";"));
                                    }
                                    String newUrl = url.replaceFirst(original.getHost(), ip);
                                    connection = (HttpURLConnection) new URL(newUrl).openConnection();
                                    //设置请求头参数--Host
                                    connection.setRequestProperty("Host", original.getHost());
                                }
                                String mime = contentMime(connection);
                                return new WebResourceResponse(mime, mime.startsWith("text/") ? "UTF-8" : null, connection.getInputStream());
                            } catch ( MalformedURLException e) {
                                ThrowableExtension.printStackTrace(e);
                            } catch (IOException e) {
                            }
                        }
                    }
                }
                return client.shouldInterceptRequest(view, url);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return client.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The URL is recorded before forwarding, so mPageUrl is already current when the
                // given client's onPageStarted runs.
                mPageUrl = url;
                client.onPageStarted(view, url, favicon);
            }

            @Override
            @SuppressLint("NewApi")
            public void onPageFinished(WebView view, String url) {
                client.onPageFinished(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                client.onLoadResource(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                client.onReceivedError(view, errorCode, description, failingUrl);
            }

        });
    }
}
