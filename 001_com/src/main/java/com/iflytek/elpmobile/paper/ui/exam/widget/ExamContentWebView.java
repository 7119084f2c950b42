/*
 * WebViewEx subclass that uses the Tencent X5 WebSettings for default caching, DOM storage and an
 * application cache in the app's cache directory. Zoom, the horizontal scroll bar and long presses
 * are turned off. A listener set through setOnLoadPageListener is called from onDraw.
 */
package com.iflytek.elpmobile.paper.ui.exam.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.tencent.smtt.sdk.WebSettings;

public class ExamContentWebView extends WebViewEx {

    private Context mContext = null;

    private OnLoadPageListener mOnLoadPageListener = null;



    public ExamContentWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();

    }

    public ExamContentWebView(Context context) {
        super(context);
        mContext = context;
        init();

    }

    private void init() {
        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        getSettings().setDomStorageEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes.
        getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        String appCachePath = mContext.getApplicationContext().getCacheDir().getAbsolutePath();
        getSettings().setAppCachePath(appCachePath);
        getSettings().setAllowFileAccess(true);
        getSettings().setAppCacheEnabled(true);

        this.setHorizontalScrollbarOverlay(false);
        this.setVerticalScrollbarOverlay(false);
        getSettings().setSupportZoom(false);

        setHorizontalScrollBarEnabled(false);
        setLongClickable(false);

        // Returning true consumes every long press, so neither the page nor the system reacts to
        // it.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }


    public void setOnLoadPageListener(OnLoadPageListener listener){
        mOnLoadPageListener = listener;

    }

    /**
     * This runs on every draw, not once per page load, so the listener is called repeatedly and
     * must tolerate repeats; with no listener set, nothing is called.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(mOnLoadPageListener != null){
            mOnLoadPageListener.pageFinished(this);
        }

    }

    public interface OnLoadPageListener{
        void pageFinished(ExamContentWebView webView);

    }


}
