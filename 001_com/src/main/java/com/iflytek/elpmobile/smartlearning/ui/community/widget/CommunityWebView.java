/*
 * WebView for post details that swallows long presses and tells a ContentListener from onDraw when
 * the page has content.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

/**
 * 帖子详情webview
 */
public class CommunityWebView extends WebView {

    private boolean contentReady = false;
    private ContentListener listener;

    public CommunityWebView(Context context) {
        super(context);
        initView();
    }

    public CommunityWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommunityWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        //屏蔽长按事件
        this.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView's own long-press handling
                // does not run.
                return true;
            }
        });

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!contentReady) {
            // The listener is called on every draw until one finds a nonzero content height, that
            // draw included, so it may fire several times. After that, contentReady stays true and
            // the calls stop.
            contentReady = getContentHeight() > 0;
            if (listener != null) {
                listener.onContentReady();
            }
        }
    }

    public void setListener(ContentListener listener) {
        this.listener = listener;
    }

    public interface ContentListener {
        void onContentReady();
    }
}
