/*
 * A web view for rich text: JavaScript and DOM storage are on, the HTTP cache is skipped, zoom and
 * the horizontal scrollbar are off, and long presses are swallowed. An optional listener is called
 * from every `onDraw`, after the page has drawn.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;

import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;

public class RichTextWebView extends WebViewEx {

    private OnLoadPageListener pageListener = null;
    private Context context;

    public RichTextWebView(Context context) {
        super(context);
        this.context = context;
        initSettings();
    }

    public RichTextWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initSettings();
    }

    private void initSettings() {
        getSettings().setJavaScriptEnabled(true);//设置支持Js
        // Every load goes to the network instead of reusing cached responses.
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        getSettings().setDomStorageEnabled(true);//开启DomStorage缓存
        setHorizontalScrollbarOverlay(false);
        setVerticalScrollbarOverlay(false);
        getSettings().setSupportZoom(false);
        setHorizontalScrollBarEnabled(false);
        this.setLongClickable(false);
        // Returning true consumes the long press, so no text selection or context menu starts.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnLoadPageListener2(OnLoadPageListener listener) {
        this.pageListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);	

        // This runs on each redraw, so `pageFinished` fires repeatedly, not once per load.
        if( null != this.pageListener )
        	pageListener.pageFinished(this);
    }
    
    public static interface OnLoadPageListener {
        public void pageFinished(RichTextWebView view);
    }

}
