package com.iflytek.icola.lib_base.ui.widget.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 页面顶栏：子类给出布局（concreteLayout）并在 init 中完成设置；左右按钮的点击交给 OnTitleClickListener
 */
public abstract class BaseHeader extends FrameLayout {

    public interface OnTitleClickListener {
        void onLeftClick(View v);

        void onRightClick(View v);
    }

    protected OnTitleClickListener mOnTitleClickListener;

    public BaseHeader(Context context) {
        this(context, null);
    }

    public BaseHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(concreteLayout(), this, true);
        init();
    }

    protected abstract void init();

    protected abstract int concreteLayout();

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        mOnTitleClickListener = listener;
    }
}
