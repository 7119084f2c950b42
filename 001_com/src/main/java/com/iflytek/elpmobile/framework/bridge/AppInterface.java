/*
 * Exposes native app functions to pages shown in a WebViewEx through @JavascriptInterface methods.
 * Android calls these methods on a background bridge thread, so UI work is either sent as messages
 * to mHandler (title, toolbar) or posted to mWebView (back, token results). Results go back to the
 * page by loading "javascript:" URLs that call a named page function. Starting an activity by
 * class name and reading the login token are allowed only for pages that WebViewEx.isOwnUrl
 * accepts. Share callbacks wait in mCallBacks, keyed by target URL, until the share succeeds or is
 * cancelled.
 */
package com.iflytek.elpmobile.framework.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.bridge.aop.AOPIntercept;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.network.TokenHelper;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.ui.widget.CallPhoneDialog;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.AppDirs;
import com.iflytek.elpmobile.framework.utils.BitmapUtil;
import com.iflytek.elpmobile.framework.utils.share.ShareChoiceDialog;
import com.iflytek.elpmobile.framework.utils.share.ShareChoiceListener;
import com.iflytek.elpmobile.framework.utils.share.ShareParams;
import com.iflytek.elpmobile.framework.utils.share.UmengShareHelpler;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@AOPIntercept
public class AppInterface extends  BaseInterface{

    /**
     * Message codes for mHandler; each value selects which NativeViewListener method handleMessage
     * calls, so the two must stay distinct.
     */
    private final int SET_TITLE = 1001;
    private final int SET_TOOLBARVISIBITY = 1002;
    private Context mContext;
    private String mJSInterfaceName;
    private ShareChoiceListener mChoiceListener;
    private WebViewEx.NativeViewListener mNativeViewListener;
    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, so
     * listener calls run on that thread and not on the JS bridge thread. A message that arrives
     * while no listener is set is dropped.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (mNativeViewListener != null) {
                String title = null;
                switch (msg.what) {
                    case SET_TITLE:
                        title = msg.getData().getString("title");
                        mNativeViewListener.setSelfTitle(title);
                        break;
                    case SET_TOOLBARVISIBITY:
                        int status = msg.getData().getInt("status");
                        mNativeViewListener.setSelfToolbarVisibility(status);
                        break;
                    default:
                        break;
                }
            }
            super.handleMessage(msg);
        }

    };

    WebViewEx mWebView;
    /**
     * js回调
     */
    Map<String, String> mCallBacks = new HashMap<String, String>();

    /**
     * Several methods cast mContext to Activity (close, share, back handling), so the context
     * passed here must be an Activity for those calls to work.
     */
    public AppInterface(Context context, WebViewEx webview) {
        this.mContext = context;
        this.mWebView = webview;
    }

    public void setNativeViewListener(WebViewEx.NativeViewListener mNativeViewListener) {
        this.mNativeViewListener = mNativeViewListener;
    }

    public WebViewEx.NativeViewListener getNativeViewListener() {
        return mNativeViewListener;
    }

    public void setChoiceListener(ShareChoiceListener mChoiceListener) {
        this.mChoiceListener = mChoiceListener;
    }

    @Override
    public String getUrl() {
        return mWebView.getUrl();
    }

    @Override
    public void setJSInterfaceName(String interfaceName) {
        this.mJSInterfaceName = interfaceName;
    }

    @Override
    public String getJSInterfaceName() {
        return mJSInterfaceName;
    }

    @JavascriptInterface
    public void startActivity(String clsName) {
        // Pages outside the app's own set cannot start activities; the call just returns.
        if (!WebViewEx.isOwnUrl(mWebView.mPageUrl)) { // 只为应用自己的页面打开界面
            return;
        }
        Class toActivity = null;
        try {
            // The activity class is resolved by name at run time; an unknown name is logged and
            // nothing is started.
            toActivity = Class.forName(clsName);
        } catch (ClassNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
            return;
        }
        Intent intent = new Intent(mContext, toActivity);
        mContext.startActivity(intent);
    }

    /**
     * 设置手机返回键的行为(默认或自定义)
     *
     * @param backType
     * @param callback
     */
    @JavascriptInterface
    public void setGoBackType(int backType, String callback) {

        if (mWebView != null) {
            mWebView.setGoBackType(backType, callback);
        }
    }

    @JavascriptInterface
    public void goBack() {
        // WebView methods must run on the UI thread, so the back handling is posted instead of run
        // on the bridge thread.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                onBackPressed();
            }
        });
    }

    @JavascriptInterface
    public void updateToken() {
        // The page must define a global onTokenAccess function; for example a successful refresh
        // giving token abc loads javascript:onTokenAccess(true,'abc').
        TokenHelper.getInstance().requestTokenRefresh(new NetworkCallbacks.TokenListener() {
            @Override
            public void onTokenAccess(final boolean result, final String newToken) {
                if (mWebView != null) {
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.loadUrl(String.format("javascript:onTokenAccess(%s,'%s')", result, newToken));
                        }
                    });

                }
            }
        });
    }

    /**
     * js回调
     * @param callback
     */
    @JavascriptInterface
    public void updateTokenWithCallback(final String callback) {
        TokenHelper.getInstance().requestTokenRefresh(new NetworkCallbacks.TokenListener() {
            @Override
            public void onTokenAccess(final boolean result, final String newToken) {
                if (mWebView != null) {
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            // On failure the callback receives an empty string instead of a token,
                            // e.g. a failed refresh with callback cb loads javascript:cb('').
                            mWebView.loadUrl(String.format("javascript:%s('%s')", callback, result ? newToken : ""));
                        }
                    });

                }
            }
        });
    }

    @JavascriptInterface
    public void setTitle(String title) {
        // The "title" key must match the key that handleMessage reads for SET_TITLE.
        if (mHandler != null) {
            Message message = Message.obtain();
            Bundle data = new Bundle();
            data.putString("title", title);
            message.setData(data);
            message.what = SET_TITLE;
            mHandler.sendMessage(message);
        }
    }

    @JavascriptInterface
    public void setToolbarVisibility(int visibility) {
        if (mHandler != null) {
            // The "status" key carries the visibility value to setSelfToolbarVisibility unchanged.
            Message message = Message.obtain();
            Bundle data = new Bundle();
            data.putInt("status", visibility);
            message.setData(data);
            message.what = SET_TOOLBARVISIBITY;
            mHandler.sendMessage(message);
        }
    }

    @JavascriptInterface
    public String getAppVersion() {
        // Concatenating with "" turns the numeric version code into the string the page receives.
        return AppInfo.APP_VERSION_CODE+"";
    }

    @JavascriptInterface
    public String getChannelNo() {
        return AppInfo.CHANNEL_NO;
    }

    @JavascriptInterface
    public void openBrowser(String uri) {
        // The URI's scheme decides which installed app handles the ACTION_VIEW intent.
        Uri toUri = Uri.parse(uri);
        Intent it = new Intent(Intent.ACTION_VIEW, toUri);
        mContext.startActivity(it);
    }

    @JavascriptInterface
    public void openInnerBrowser(String url, String title) {
        WebDetailActivity.startWithZoom(mContext, url, title, true);
    }


    @JavascriptInterface
    public String getUserId() {
        // Returns the parent's id when the signed-in user is a parent, otherwise the student's id.
        return UserManager.getInstance().isParent() ? UserManager.getInstance().getParentInfo().getId():UserManager.getInstance().getStudentInfo().getId();
    }

    @JavascriptInterface
    public String getToken() {
        // Other pages get an empty string rather than the login token.
        if (!WebViewEx.isOwnUrl(mWebView.mPageUrl)) { // 登录凭证只交给应用自己的页面
            return "";
        }
        return UserManager.getInstance().getToken();
    }

    @JavascriptInterface
    public void callHotline(String number) {
        new CallPhoneDialog(mContext, number).show();
    }

    /**
     * @param type     为空时弹出分享选择框，否则为 UmengShareHelpler.ShareType 的名称
     * @param title
     * @param content
     * @param targetUrl
     * @param imgUrl
     * @param callback
     */
    @JavascriptInterface
    public void share(String type, String title, String content, String targetUrl, String imgUrl, String callback) {
        // A callback is stored only when one is given and no share for the same targetUrl is
        // pending, so a second share of one URL keeps the first callback.
        if (!TextUtils.isEmpty(callback) && !mCallBacks.containsKey(targetUrl)) {
            mCallBacks.put(targetUrl, callback);//记录回调的javascript方法名, key是targetUrl
        }
        ShareParams shareParams = new ShareParams(mContext);
        shareParams.setContent(content);
        shareParams.setTitle(title);
        shareParams.setTargetUrl(targetUrl);

        // The image source is chosen by form: a network URL is passed as a URL, a base64 data URI
        // is decoded to a bitmap, and anything else is treated as a local file path.
        if (!TextUtils.isEmpty(imgUrl)) {
            if (URLUtil.isNetworkUrl(imgUrl)) {
                shareParams.setImageUrl(imgUrl);
            } else if (BitmapUtil.isBase64ImageUri(imgUrl)) {
                shareParams.setImage(BitmapUtil.decodeDataUriBitmap(imgUrl));
            } else {
                // A local picture is shared only from the folder that pages save their pictures in.
                File imgFile = new File(imgUrl);
                try {
                    // Canonical paths resolve ".." and links before the prefix check, and the
                    // added separator stops a sibling folder such as ".../images2/a.png" from
                    // matching ".../images". A path outside the folder leaves the share without an
                    // image.
                    if (imgFile.getCanonicalPath().startsWith(new File(AppDirs.getSaveImagesDir()).getCanonicalPath() + File.separator)) {
                        shareParams.setImage(imgFile);
                    }
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        // Success reports true and cancel reports false to the stored page function, which is then
        // removed so it runs at most once per share.
        UmengShareHelpler.ShareResultListener l = new UmengShareHelpler.ShareResultListener() {
            @Override
            public void success(String s, UmengShareHelpler.ShareType shareType) {
                callbackToJS(true);
            }

            @Override
            public void cancel(String s, UmengShareHelpler.ShareType shareType) {
                callbackToJS(false);
            }

            private void callbackToJS(boolean isSuccess) {
                // Nothing is sent when no callback was registered for this targetUrl.
                if (mCallBacks.containsKey(targetUrl)) {
                    String callback = mCallBacks.get(targetUrl);
                    mWebView.loadUrl(String.format("javascript:%s(%s)", callback, isSuccess));
                    mCallBacks.remove(targetUrl);
                }
            }
        };
        // A non-empty type must match an enum constant name exactly, because valueOf throws
        // IllegalArgumentException otherwise; an empty type shows the choice dialog instead.
        if (!TextUtils.isEmpty(type)) {
            UmengShareHelpler.ShareType t = UmengShareHelpler.ShareType.valueOf(type);
            UmengShareHelpler.getInstance().shareWithListener((Activity) mContext, t, l, shareParams);
        } else {
            ShareChoiceDialog choiceDialog = new ShareChoiceDialog((Activity)mContext);
            choiceDialog.setParams(shareParams);
            choiceDialog.setResultListener(l);
            // The choice dialog also gets the listener set through setChoiceListener, which may be
            // null.
            choiceDialog.setChoiceListener(mChoiceListener);
            choiceDialog.show();
        }
    }

    /**
     * Ends the host activity; mContext must be an Activity.
     */
    @JavascriptInterface
    public void close() {
        ((Activity) mContext).finish();
    }

    @JavascriptInterface
    public void showToast(String content) {
        // Passes a duration of 0 to CustomToast; the two-argument overload lets the page choose
        // the duration.
        CustomToast.showToast(mContext, content, 0);
        Log.i("AOP", "showToast: ");
    }

    @JavascriptInterface
    public void showToast(String content, int duration) {
        CustomToast.showToast(mContext, content, duration);
    }

    /**
     * Expects JSON such as {"productTag":"x","productParams":"..."}; optString gives "" for a
     * missing productParams, an empty tag starts nothing, and malformed JSON is only logged.
     */
    @JavascriptInterface
    public void productEntry(String jsonParams) {
        try {
            JSONObject param = new JSONObject(jsonParams);
            if (param != null && param.has("productTag")) {
                String productTag = param.optString("productTag");
                String productParam = param.optString("productParams");
                if (!TextUtils.isEmpty(productTag))
                    PlugManager.getInstance().startProduct(mContext, productTag, productParam);
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @JavascriptInterface
    public void showJsLogInfo(String module, String opCode, String otherInfoJson) {

        if ("TEST".equalsIgnoreCase("RELEASE")) {

                 Map<String,String> map = null;
                 try {
                     if (!TextUtils.isEmpty(otherInfoJson)) {
                         // The JSON must be a flat object of string values to fit the
                         // HashMap<String,String> type; on a syntax error map stays null and the
                         // report is still sent.
                         map = (Map)new Gson().fromJson(otherInfoJson,new TypeToken<HashMap<String,String>>(){}.getType());
                     }
                 } catch (JsonSyntaxException e) {
                     ThrowableExtension.printStackTrace(e);
                 }

                LogInfoClient.getInstance().report(module,opCode,map);
        }

    }

    /**
     * 按返回键的行为
     */
    private void onBackPressed() {
        // In WEBVIEW mode the web history is walked back first; in JS mode the page's callback is
        // called with no arguments. When neither applies, for example no history or an empty
        // callback name, the host activity's own back handling runs.
        BackType backType = mWebView.getBackType();
        switch (backType) {
            case WEBVIEW:
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                    return;
                }
                break;
            case JS:
                String callback = backType.getCallBackName();
                if (mWebView != null && !TextUtils.isEmpty(callback)) {
                    mWebView.loadUrl(String.format("javascript:%s()", callback));
                    return;
                }
                break;
            default:
                break;
        }
        ((Activity) mContext).onBackPressed();
    }

}
