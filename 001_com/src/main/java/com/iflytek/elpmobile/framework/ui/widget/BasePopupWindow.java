package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A focusable drop-down popup built once in the constructor: initBasePixels sets its size
 * (mBaseX x mBaseY, wrap content by default), loadContentView gives its content, handleClickView
 * wires the content's clicks. show drops it below the parent; a touch outside closes it.
 */
public abstract class BasePopupWindow {

    protected Context mContext;
    protected View mParent;
    protected View mView;
    protected PopupWindow mWindow;
    protected int mBaseX = ViewGroup.LayoutParams.WRAP_CONTENT;
    protected int mBaseY = ViewGroup.LayoutParams.WRAP_CONTENT;

    public BasePopupWindow(Context context, View parent) {
        mContext = context;
        mParent = parent;
        initBasePixels();
        mView = loadContentView();
        handleClickView();
        mWindow = new PopupWindow(mView, mBaseX, mBaseY, true);
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mWindow.setOutsideTouchable(true);
    }

    protected abstract View loadContentView();

    protected abstract void handleClickView();

    protected void initBasePixels() {
    }

    public void show() {
        mWindow.showAsDropDown(mParent);
    }

    public boolean isShowing() {
        return mWindow.isShowing();
    }

    public void close() {
        if (mWindow.isShowing()) {
            mWindow.dismiss();
        }
    }
}
