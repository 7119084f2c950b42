/*
 * Configures a WebView for in-app pages. At construction it hides scroll bars, consumes long
 * presses, enables JavaScript, disables file access and appends the app version to the user agent.
 * Its own client keeps every link inside the view and reports page start and finish to an optional
 * OnLoadPageListener, while its chrome client turns script alerts into toasts. The back-navigation
 * mode is kept in mBackType, which callers read through getBackType. Bridge objects exposed
 * through addJavascriptInterface learn the name they were registered under. Payment results and
 * native-view listeners are forwarded to mAppCommonInterface once a caller has set it.
 */
package com.iflytek.elpmobile.paper.ui.exam.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ZoomButtonsController;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.bridge.AppCommonInterface;
import com.iflytek.elpmobile.framework.bridge.BackType;
import com.iflytek.elpmobile.framework.bridge.BaseInterface;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;

public class NativeWebView extends WebView {
    /**
     * Receives page start and finish notifications from mWvc; both calls pass this view, cast back
     * from the WebView the client was given.
     */
    public interface OnLoadPageListener {
        public void pageStarted(final NativeWebView view, final String url);

        public void pageFinished(final NativeWebView view, final String url);
    }

    private Context mContext;
    private OnLoadPageListener mOnLoadPageListener = null;
    /**
     * Defaults to WEBVIEW and changes only through setGoBackType or direct writes to this public
     * field.
     */
    public BackType mBackType = BackType.WEBVIEW;
    /**
     * Not assigned in this class, so setNativeViewListener and setWXPayResult do nothing until a
     * caller stores an instance here.
     */
    public AppCommonInterface mAppCommonInterface;

    public NativeWebView(Context context) {
        super(context);

        mContext = context;
        loadParams();
    }

    public NativeWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        mContext = context;
        loadParams();
    }

    public void setOnLoadPageListener(OnLoadPageListener listener) {
        mOnLoadPageListener = listener;
    }

    public void setNativeViewListener(WebViewEx.NativeViewListener listener) {
        if (mAppCommonInterface != null) {
            mAppCommonInterface.setNativeViewListener(listener);
        }
    }
    public void setWXPayResult(int result) {
        if(mAppCommonInterface!=null)
        {
            mAppCommonInterface.handleWXPayResult(result);
        }
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    private void loadParams() {
        // Returns true to consume every long press, so the default WebView long-press handling
        // never runs; setLongClickable(false) further down backs this up.
        this.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                return true;
            }
        });
        WebSettings ws = this.getSettings();
        if (ws != null) {
            ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            ws.setSavePassword(false);
            ws.setSaveFormData(false);
            // ratio
            ws.setUseWideViewPort(false);
            // not show zoom widget
            ws.setBuiltInZoomControls(false);

            // js support
            ws.setJavaScriptEnabled(true);
            // Lets page scripts call window.open without a user gesture.
            ws.setJavaScriptCanOpenWindowsAutomatically(true);

            // dont show scroll bar
            this.setLongClickable(false);
            this.setVerticalScrollBarEnabled(false);
            this.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

            // mWvc and mWvcc are declared below, but field initializers run before the constructor
            // body, so both clients are already assigned when loadParams installs them here.
            this.setWebViewClient(mWvc);
            this.setWebChromeClient(mWvcc);

            // sec
            ws.setAllowFileAccess(false);
            ws.setAllowFileAccessFromFileURLs(false);
            ws.setAllowUniversalAccessFromFileURLs(false);

            // Appends a fixed prefix and the app version name to whatever user agent the WebView
            // already reports.
            ws.setUserAgentString(ws.getUserAgentString() + " zx_Android_" + AppInfo.APP_VERSION_NAME);
        }
    }

    /**
     * Client installed by loadParams; it keeps navigation inside this view and relays page events
     * to mOnLoadPageListener.
     */
    WebViewClient mWvc = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("WebViewClient", "shouldOverrideUrlLoading");

            // Loads every requested URL in this same view and returns true, so the system never
            // hands a link to another app or browser.
            loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each new page starts on a transparent background, so whatever lies behind the view
            // shows through until the page paints.
            view.setBackgroundColor(Color.TRANSPARENT);

            // The listener is optional; the cast holds because this client is only installed on a
            // NativeWebView.
            if (mOnLoadPageListener != null) {
                mOnLoadPageListener.pageStarted((NativeWebView) view, url);
            }

            super.onPageStarted(view, url, favicon);
        }

        @SuppressLint("NewApi")
        @Override
        public void onPageFinished(WebView view, String url) {
            if (mOnLoadPageListener != null) {
                mOnLoadPageListener.pageFinished((NativeWebView) view, url);
            }

            super.onPageFinished(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
    };

    /**
     * Chrome client installed by loadParams. Alerts become toasts, while confirm and prompt
     * dialogs fall through to the default handling.
     */
    WebChromeClient mWvcc = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            // Shows the alert text as a 3000 ms toast and confirms at once, so the script resumes
            // without waiting for the user; returning true suppresses the default dialog.
            CustomToast.showToast(NativeWebView.this.getContext(), message,
                    3000);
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
            DialogInterface.OnClickListener dialogListener =
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    };
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    };

    /**
     * @param iBackType    0 for NOR, 1 for WEBVIEW, 2 for JS (falls back to NOR without a callback name)
     * @param callBackName the JS callback name used with type 2
     */
    public void setGoBackType(int iBackType, String callBackName) {
        // Maps the numeric code: 0 to NOR, 1 to WEBVIEW, and 2 to JS when a callback name is
        // given, otherwise NOR. Any other code leaves mBackType unchanged. For example,
        // setGoBackType(2, null) yields NOR.
        switch (iBackType) {
            case 0:
                this.mBackType = BackType.NOR;
                break;
            case 1:
                this.mBackType = BackType.WEBVIEW;
                break;
            case 2:
                if (!TextUtils.isEmpty(callBackName)) {
                    this.mBackType = BackType.JS;
                    // Stores the callback name on the BackType.JS value assigned on the line
                    // above, so getBackType returns it together with the type.
                    this.mBackType.setCallBackName(callBackName);
                } else {
                    this.mBackType = BackType.NOR;
                }
                break;
        }
    }

    /**
     * @return the mBackType
     */
    public BackType getBackType() {
        return mBackType;
    }

    /**
     * @param object ：对象示例
     * @param name   ：名字
     */
    @Override
    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object, String name) {
        // The object is registered first; BaseInterface objects then also record the name they
        // were exposed under.
        super.addJavascriptInterface(object, name);

        if (object instanceof BaseInterface) {
            BaseInterface baseInterface = (BaseInterface) object;
            baseInterface.setJSInterfaceName(name);
        }
    }

    /**
     * 隐藏webview缩放按钮
     */
    public void setZoomControlGone() {
        // API 11 and above can hide the zoom buttons through settings. Older versions have no such
        // setting, so reflection replaces the private mZoomButtonsController field of WebView with
        // a controller whose zoom controls are set to GONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.getSettings().setDisplayZoomControls(false); //for 3.0+
        } else {
            try {
                java.lang.reflect.Field field = WebView.class.getDeclaredField("mZoomButtonsController");
                field.setAccessible(true);
                ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(this);
                mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
                try {
                    // Any reflection failure is only logged, and the zoom buttons stay as they
                    // were.
                    field.set(this, mZoomButtonsController);
                } catch (IllegalArgumentException e) {
                    ThrowableExtension.printStackTrace( e);
                } catch (IllegalAccessException e) {
                    ThrowableExtension.printStackTrace( e);
                }
            } catch (SecurityException e) {
                ThrowableExtension.printStackTrace( e);
            } catch (NoSuchFieldException e) {
                ThrowableExtension.printStackTrace( e);
            }
        }
    }
}
