package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A scroll view that fades a view (a title bar over it) in as the content scrolls: transparent at
 * the top, fully shown once fadingHeight pixels are scrolled.
 */
public class FadingScrollView extends ScrollView {

    private View fadingView;
    private int fadingHeight;

    public FadingScrollView(Context context) {
        this(context, null);
    }

    public FadingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFadingView(View fadingView) {
        this.fadingView = fadingView;
        updateFading(getScrollY());
    }

    public void setFadingHeight(int fadingHeight) {
        this.fadingHeight = fadingHeight;
        updateFading(getScrollY());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateFading(t);
    }

    private void updateFading(int scrollY) {
        if (fadingView == null) {
            return;
        }
        float alpha = fadingHeight <= 0 ? 1f : Math.max(0f, Math.min(1f, scrollY / (float) fadingHeight));
        fadingView.setAlpha(alpha);
    }
}
