/*
 * A ScrollView that forwards every scroll position change, with the new and old offsets, to a
 * single optional listener.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 *
 * 文本区域
 */
public class MaterialScrollView extends ScrollView {

    public interface ScrollChangedListener {

        void onScrollChanged(int left, int top, int oldLeft, int oldTop);
    }

    private ScrollChangedListener listener;
    public void setOnScrollChangedListener(ScrollChangedListener listener) {
        this.listener = listener;
    }

    public MaterialScrollView(Context context) {
        super(context);
    }

    public MaterialScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        // The superclass handles the change first; the listener is optional and is skipped when
        // null.
        super.onScrollChanged(left, top, oldLeft, oldTop);
        if (listener != null) {
            listener.onScrollChanged(left, top, oldLeft, oldTop);
        }
    }
}
