package com.iflytek.icola.lib_base.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 标题栏上的文字按钮，可在文字左侧显示图标
 */
public class IflytekTextView extends TextView {

    public IflytekTextView(Context context) {
        this(context, null);
    }

    public IflytekTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * 普通状态的图标，显示在文字左侧
     */
    public void setIconNormal(Drawable drawable) {
        setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }
}
