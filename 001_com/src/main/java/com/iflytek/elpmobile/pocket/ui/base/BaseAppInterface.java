/*
 * Exposes native actions to scripts in a web page: each @JavascriptInterface method can contact
 * support, share a link, play a video, or open the pocket, homework or login screens. It registers
 * itself as the share-choice listener, so before a share goes out, the target URL gains a
 * shareType query parameter. When BaseApplicationLike.eListenAndSpeaking is set, support and
 * sharing show a toast instead. destroy detaches and releases the web view, and mWebView is null
 * after that.
 */
package com.iflytek.elpmobile.pocket.ui.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;

import com.iflytek.elpmobile.framework.bridge.AppInterface;
import com.iflytek.elpmobile.framework.bridge.aop.AOPIntercept;
import com.iflytek.elpmobile.framework.entities.ShitsConstants;
import com.iflytek.elpmobile.framework.independent.module.module.BaseApplicationLike;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.AppDirs;
import com.iflytek.elpmobile.framework.utils.BitmapUtil;
import com.iflytek.elpmobile.framework.utils.ViewBitmapUtils;
import com.iflytek.elpmobile.framework.utils.share.ShareChoiceDialog;
import com.iflytek.elpmobile.framework.utils.share.ShareChoiceListener;
import com.iflytek.elpmobile.framework.utils.share.ShareParams;
import com.iflytek.elpmobile.framework.utils.share.UmengShareHelpler;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.PocketMainActivity;
import com.iflytek.elpmobile.pocket.ui.base.player.VideoView;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

@AOPIntercept
public class BaseAppInterface extends AppInterface implements ShareChoiceListener {

    /**
     * Set in the constructor and cleared by destroy.
     */
    public WebView mWebView;

    protected Context mContext;

    private Map<String, String> mCallBacks = new HashMap<String, String>();

    private WeakReference<ShareChoiceDialog> mShareChoiceDialogRef;

    /**
     * Delegates to WebDetailActivity to add the user parameters to a page URL.
     */
    public static String matchingUrl(String urlPath, WebView webview) {
        return WebDetailActivity.appendUserParams(urlPath, webview);
    }

    public static int getToolBarVisibility(String urlPath) {
        return WebDetailActivity.parseToolbarVisibility(urlPath);
    }

    /**
     * The context comes from the web view. The listeners are registered on the parent bridge so
     * that share choices come back to beforeChoice.
     */
    public BaseAppInterface(WebViewEx webView, WebViewEx.NativeViewListener nativeViewListener) {
        super(webView.getContext(), webView);
        mContext = webView.getContext();
        mWebView = webView;

        setChoiceListener(this);
        setNativeViewListener(nativeViewListener);
    }

    public BaseAppInterface(WebViewEx webView) {
        this(webView, null);
    }

    @JavascriptInterface
    public void goToZCService() {
        // Under this flag the user is shown the hotline number from resources instead of opening
        // the online service.
        if (BaseApplicationLike.eListenAndSpeaking){
            String hotLineNumber = mContext.getString(R.string.app_hotline);
            CommonUtils.showToast(mContext, mContext.getString(R.string.please_p_call_hotline, hotLineNumber));
        }else {
            CommonUtils.openOnlineService(mContext);
        }
    }

    @JavascriptInterface
    public void shareMsg(String urlPath, String msgTitle, String msgText) {

        shareMsgWithCallback(urlPath, msgTitle, msgText, null);

    }

    @JavascriptInterface
    public void shareMsgWithCallback(String urlPath, String msgTitle, String msgText, String callback) {

        if (BaseApplicationLike.eListenAndSpeaking){
            CommonUtils.showToastRes(mContext, R.string.str_p_not_supported_share);
            return;
        }

        String url = null;
        if (URLUtil.isNetworkUrl(urlPath)) {
            url = urlPath;
        } else if (!TextUtils.isEmpty(urlPath)) {
            String prefix = "https://www.learning-app.example/apppocket/";
            if (urlPath.startsWith("/apppocket/")) {
                url = String.format("%s%s", prefix, urlPath.substring("/apppocket/".length()));
            } else {
                url = String.format("%s%s", prefix, urlPath);
            }
        }

        // The logo is saved to a fixed path, and share reads the image back from that same path.
        Bitmap bitmap = ViewBitmapUtils.decodeResourceBitmap(mContext, R.drawable.share_logo_pic);
        AppDirs.getTempDir();
        BitmapUtil.saveBitmap(bitmap, ShitsConstants.ADD_PIC_PATH);
        share(null, msgTitle, msgText, url, ShitsConstants.ADD_PIC_PATH, callback);

    }

    @JavascriptInterface
    public void playVideo(final String videoUrl) {

        if (URLUtil.isNetworkUrl(videoUrl)) {
            VideoView.start(mContext, videoUrl, true);
        }

    }

    @JavascriptInterface
    public void goToPocket() {

        PocketMainActivity.start(mContext);

    }

    @JavascriptInterface
    public void goToHomeworkCenter() {
        // The module opens only when the tourist check returns false.
        if (!CommonUtils.checkTouristAndPrompt(mContext)){
            CommonUtils.openListenModule(mContext);
        }

    }

    @JavascriptInterface
    public void goToLogin() {

        CommonUtils.openLoginPage(mContext);

    }

    /**
     * The web view is removed from its parent before it is destroyed. Clearing the field makes a
     * second call do nothing.
     */
    public void destroy() {
        if (mWebView != null) {
            ViewParent parent = mWebView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void beforeChoice(UmengShareHelpler.ShareType type, ShareParams params) {
        if (type != null && params != null) {
            String url = params.getTargetUrl();
            if (!TextUtils.isEmpty(url)) {
                url = CommonUtils.appendQueryParam(url, "shareType", type.toString());
                params.setTargetUrl(url);
            }
        }
    }

    @Override
    public void afterChoice(UmengShareHelpler.ShareType type, ShareParams params) {
    }
}
