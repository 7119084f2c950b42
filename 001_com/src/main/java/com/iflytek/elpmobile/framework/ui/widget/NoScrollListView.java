package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 不自己滚动、按全部行的高度显示的列表（放在可滚动的父布局里用），与社区模块的同名控件同一实现。
 */
public class NoScrollListView extends com.iflytek.elpmobile.smartlearning.ui.community.widget.NoScrollListView {

    public NoScrollListView(Context context) {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
