/*
 * Sets up a WebViewEx for exam report pages. Caching, DOM storage and file access are turned on,
 * while zoom, the horizontal scrollbar and long-press are turned off. After every draw the view
 * calls the registered OnLoadPageListener, so a caller can react once content has been painted.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import com.tencent.smtt.sdk.WebSettings;

import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;

/**
 * @category 考试报告webview
 */
public class ExamContentWebView extends WebViewEx {

    public interface OnLoadPageListener {
        void pageFinished(ExamContentWebView webView);
    }

    private OnLoadPageListener mOnLoadPageListener = null;
    // 上下文
    private Context mContext;

    public ExamContentWebView(Context context) {
        super(context);
        // mContext must be assigned before init runs, because init reads it to find the cache
        // directory.
        this.mContext = context;
        init();
    }

    public ExamContentWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        // Caps the application cache at 8 * 1024 * 1024 = 8,388,608 bytes.
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        String appCacheDir = mContext.getApplicationContext()
                .getCacheDir()
                .getAbsolutePath();
        settings.setAppCachePath(appCacheDir);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);

        setHorizontalScrollbarOverlay(false);
        setVerticalScrollbarOverlay(false);
        settings.setSupportZoom(false);
        setHorizontalScrollBarEnabled(false);
        setLongClickable(false);
        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so the default long-press handling never
                // runs.
                return true;
            }
        });
    }

    public void setOnLoadPageListener(OnLoadPageListener l) {
        this.mOnLoadPageListener = l;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The listener fires on every onDraw, not once per page, so a listener that must act only
        // once has to guard itself.
        if (mOnLoadPageListener != null) {
            mOnLoadPageListener.pageFinished(this);
        }
    }
}
