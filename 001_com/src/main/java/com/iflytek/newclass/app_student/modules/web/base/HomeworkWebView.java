/*
 * Configures web view storage and caching in each constructor and lets other components run script
 * in the page from any thread. dispatchJsCode runs code at once on the main thread. From other
 * threads it posts the code as a message to a handler, which calls dispatchJsCode again on the
 * thread that built the view. runJsCode adds the javascript: scheme and picks evaluateJavascript
 * or loadUrl by platform level.
 */
package com.iflytek.newclass.app_student.modules.web.base;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;

import java.lang.ref.WeakReference;

/**
 * 作业内容webview，配置当前作业本期内的一些公共处理逻辑
 */
public class HomeworkWebView extends WebViewEx {
    public static final String TAG_NAME = "HomeworkWebView";

    /**
     * Created in both constructors before settings are applied, and bound to the looper of the
     * thread that constructs the view.
     */
    private Handler handler = null;
    /**
     * Message code that marks queued script strings for WeakHandler.
     */
    public final static int MAX_HANDLER_WHAT = 100;

    public HomeworkWebView(Context context) {
        super(context);
        handler = new WeakHandler(this);
        initWebSettings();
    }

    public HomeworkWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new WeakHandler(this);
        initWebSettings();
    }

    /**
     * 初始化webView配置信息
     */
    protected void initWebSettings() {
        getSettings().setDomStorageEnabled(true);

        // 提升至8M缓存空间
        getSettings().setAppCacheMaxSize(8388608L);
        getSettings().setAppCachePath(getContext().getCacheDir().getAbsolutePath()); // 设置应用缓存目录
        getSettings().setAppCacheEnabled(true); // 开启应用缓存

        // 需要加载https和http混合地址时，需要进行如下设置
        getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    /**
     * 分发js代吗，提供给相关组件使用，比如js接口中，主线程中执行js
     * @param jsCode
     */
    public void dispatchJsCode(final String jsCode) {
        // Null or empty code is ignored.
        if (!TextUtils.isEmpty(jsCode)) {
            //如果在主线程中，直接在js中运行，否则，使用handler方式
            if (Looper.getMainLooper() == Looper.myLooper()) {
                runJsCode(jsCode);
            } else {
                // push到消息队列中创建
                if (handler != null) {
                    Message message = handler.obtainMessage(MAX_HANDLER_WHAT,jsCode);
                    //主线程中执行js代吗
                    handler.sendMessage(message);
                }
            }
        }
    }

    /**
     * js交互，运行代吗根据android版本进行操作
     * @param jsCode js代码
     */
    private void runJsCode(String jsCode) {
        // For example foo() becomes javascript:foo(); code that already carries the scheme is kept
        // as is.
        if (!jsCode.startsWith("javascript:")) {
            jsCode = "javascript:" + jsCode;
        }
        // 安卓4.4版本以上使用该方法，并使用返回值
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            // The result is only logged; callers of dispatchJsCode get no return value.
            evaluateJavascript(jsCode, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    MyLogUtil.d(TAG_NAME, "执行js，返回值onReceiveValue=" + value);
                }
            });
        } else {
            // Older platforms run the javascript: URL through loadUrl, which gives no result.
            loadUrl(jsCode);
        }
    }

    /**
     * 避免handler持有当前对象引起内存泄露
     */
    static class WeakHandler extends Handler {
        /**
         * Weak so a queued message does not keep the view reachable; once the view is collected,
         * the message does nothing.
         */
        public WeakReference<HomeworkWebView> mWeakReference;

        public WeakHandler(HomeworkWebView homeworkWebView) {
            this.mWeakReference = new WeakReference<HomeworkWebView>(homeworkWebView);
        }

        @Override
        public void dispatchMessage(Message msg) {
            // Base handling runs first; a message with code 100 then carries its script string
            // back into dispatchJsCode on this handler's thread.
            super.dispatchMessage(msg);
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case MAX_HANDLER_WHAT:
                    if (mWeakReference.get() != null) {
                        mWeakReference.get().dispatchJsCode((String) msg.obj);
                    }
                    break;
            }
        }
    }
}
