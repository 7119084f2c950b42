package com.iflytek.app_student.modules.web.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.iflytek.icola.lib_base.net.NetUtils;
import com.iflytek.icola.lib_base.views.LoadStateWidget;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.FileInputStream;

/**
 * webViewClient 监听
 */

public class HomeworkWebViewClient extends WebViewClient{
    private Context context;
    private LoadStateWidget loadWidget;
    /**
     * Null with the two-argument constructor, which then skips title updates and the loaded
     * script.
     */
    private HomeworkWebCallback callback;
    public HomeworkWebViewClient(Context  context, LoadStateWidget loadWidget) {
       this(context, loadWidget, null);
    }

    public HomeworkWebViewClient(Context context, LoadStateWidget loadWidget, HomeworkWebCallback callback) {
        super();
        this.context = context;
        this.loadWidget = loadWidget;
        this.callback = callback;
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // 证书校验失败时不继续加载
        sslErrorHandler.cancel();
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        MyLogUtil.d("HomeworkWebViewClient", "onPageStarted,url=" + url);
        if(loadWidget != null){
            loadWidget.showEmbedLoading();
        }
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);
        // Title first, then the loaded script, then the callback's own loaded hook, and only when
        // a callback exists. The loading state is hidden regardless.
        if(callback != null){
            String titleInfo = webView.getTitle();
            callback.updateTitle(titleInfo);
            notifyPageLoaded();
            callback.loaded();
        }
        if(loadWidget != null){
            loadWidget.hideState();
        }
    }


    @Override
    public void onReceivedError(WebView webView, int i, String s, String s1) {
        super.onReceivedError(webView, i, s, s1);
        if(loadWidget != null){
            // Offline failures keep a network error on screen, where a tap retries. Other errors
            // count as loaded so the loading state does not remain.
            if (!NetUtils.isNetworkAvailable(context)) {
                // 无网络
                loadWidget.showNetworkError();
            }else{
                notifyPageLoaded();
                loadWidget.hideState();
            }
        }

    }

    /**
     * 拦截 crossfile:// 请求，替换为本地图片文件
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        WebResourceResponse response;
        // Both overloads try a crossfile URL first and otherwise return the default handling.
        if (request != null && request.getUrl() != null) {
            response = interceptCrossFile(request.getUrl().toString());
            if (null != response) {
                return response;
            }
        }
        response = super.shouldInterceptRequest(view, request);
        return response;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse response = interceptCrossFile(url);
        if (response != null) {
            return response;
        } else {
            return super.shouldInterceptRequest(view, url);
        }
    }

    @Nullable
    public WebResourceResponse interceptCrossFile(String url) {
        WebResourceResponse response = null;
        try {
            if (!TextUtils.isEmpty(url) && url.startsWith("crossfile://")) {
                String parsedUrl = url.replace("crossfile://", "");
                File crossFile = new File(parsedUrl);
                // Only the cropped photos in the app's picture folder are served to the page.
                String picDir = new File(FileUtil.getDirPicTemp(context)).getCanonicalPath() + File.separator;
                // Canonical paths resolve .. segments and links before the prefix test. The
                // trailing separator stops a sibling folder whose name merely starts with the same
                // text from matching.
                if (crossFile.exists() && crossFile.getCanonicalPath().startsWith(picDir)) {
                    // The stream is handed to the response and served as image/png whatever the
                    // file type. A missing or outside file, or any exception, leaves null, so the
                    // default loading proceeds.
                    response = new WebResourceResponse("image/png","UTF-8",
                            new FileInputStream(crossFile));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLogUtil.w("图片文件替换异常；加载Exception:" + e.getMessage());
        }
        return response;
    }


    /**
     * 通知页面加载完毕
     */
    private void notifyPageLoaded() {
        if (callback != null) {
            // Runs the page function through the callback. The activity passes it to runJs, which
            // adds the javascript: prefix and switches to the main thread if needed.
            callback.exeJsCode("sendHomeworkFunctionLoaded();");
        }
    }



}
