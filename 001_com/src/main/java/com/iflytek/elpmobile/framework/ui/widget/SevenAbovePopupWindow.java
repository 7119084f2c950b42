package com.iflytek.elpmobile.framework.ui.widget;

// Written from its callers.
public class SevenAbovePopupWindow {

    public SevenAbovePopupWindow(android.view.View arg0, int arg1, int arg2) {
    }

    public SevenAbovePopupWindow() {
    }

    private int animationStyle;

    public void setAnimationStyle(int arg0) {
        this.animationStyle = arg0;
    }

    private boolean focusable;

    public void setFocusable(boolean arg0) {
        this.focusable = arg0;
    }

    private boolean outsideTouchable;

    public void setOutsideTouchable(boolean arg0) {
        this.outsideTouchable = arg0;
    }

    private android.graphics.drawable.BitmapDrawable backgroundDrawable;

    public void setBackgroundDrawable(android.graphics.drawable.BitmapDrawable arg0) {
        this.backgroundDrawable = arg0;
    }

    private android.widget.PopupWindow.OnDismissListener onDismissListener;

    public void setOnDismissListener(android.widget.PopupWindow.OnDismissListener arg0) {
        this.onDismissListener = arg0;
    }

    public void showAtLocation(android.view.View arg0, int arg1, int arg2, int arg3) {
    }

    public void dismiss() {
    }
}
