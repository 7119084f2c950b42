/*
 * Configures the web view used by homework pages: DOM storage, an application cache in the app
 * cache directory, file access and cross-origin access from file URLs. runJs lets any thread run
 * script. On the main thread it evaluates the code directly. Otherwise it posts the code to a
 * handler, which calls runJs again on the handler's own looper.
 */
package com.iflytek.app_student.modules.web.base;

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

/***
 * 作业难题定制化WebViewEx
 */

public class HomeworkWebView extends WebViewEx {
    /** 类型标签 */
    public static final String LOG_TAG = "HomeworkWebView";


    /**
     * 异步执行JS代码
     */
    public final static int MSG_EVAL_JS = 100;


    /** 异步消息处理 */
    private Handler handler = null;

    public HomeworkWebView(Context context) {
        super(context);
        // The no-argument Handler binds to the looper of the thread running this constructor, and
        // that is where posted scripts later run.
        handler = new WebViewHandler(this);
        initSettings();
    }

    public HomeworkWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new WebViewHandler(this);
        initSettings();
    }

    /**
     * 设置webview的Setting配置
     */
    protected void initSettings() {
        WebSettings s = getSettings();
        //开启 Local Storage 的缓存
        s.setDomStorageEnabled(true);
        // 开启 Application Cache 存储机制,缓存最大8M，目前也只定到8M
        s.setAppCacheMaxSize(8 * 1024 * 1024);
        String appCacheDir = getContext().getCacheDir().getAbsolutePath();
        s.setAppCachePath(appCacheDir);
        s.setAppCacheEnabled(true);
        s.setAllowFileAccess(true);
        //设置为可混合显示
        s.setMixedContentMode(0);
        //允许跨域
        s.setAllowUniversalAccessFromFileURLs(true);
    }

    public void runJs(String jsCode){
        // Null or empty code is ignored.
        if(TextUtils.isEmpty(jsCode)){
            return ;
        }

        if(Looper.getMainLooper() == Looper.myLooper()) {
            evaluateJs(jsCode);
        }else{
            if(handler != null) {
                // The code string travels as the message object. dispatchMessage unwraps it and
                // calls runJs again.
                handler.sendMessage(handler.obtainMessage(MSG_EVAL_JS, jsCode));
            }
        }
    }

    private void evaluateJs(String jsCode){
        // A missing scheme is added, so foo() becomes javascript:foo(). Code that already starts
        // with the scheme is left alone.
        if(!jsCode.startsWith("javascript:")){
            jsCode = "javascript:" + jsCode;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 4.4 新版
            // The returned value is only logged, and callers get nothing back.
            evaluateJavascript(jsCode, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    MyLogUtil.d(LOG_TAG, "执行js，返回值onReceiveValue="+value);
                }
            });
        } else {
            loadUrl(jsCode);
        }
    }

    static  class  WebViewHandler extends Handler{
        public WeakReference<HomeworkWebView> mWeakReference;

        public WebViewHandler( HomeworkWebView mWebView){
            super();
            // The view is held weakly so a queued message does not keep it alive. If the view has
            // been collected, the message is dropped.
            mWeakReference = new WeakReference<HomeworkWebView>(mWebView);
        }

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if(msg != null){
                if(msg.what == MSG_EVAL_JS){
                    if(mWeakReference.get() != null){
                        mWeakReference.get().runJs((String) msg.obj );
                    }
                }
            }
        }
    }


}
