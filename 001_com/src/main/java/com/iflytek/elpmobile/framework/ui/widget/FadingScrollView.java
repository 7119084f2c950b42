package com.iflytek.elpmobile.framework.ui.widget;

// Written from its callers.
public class FadingScrollView {

    private android.view.View fadingView;

    public void setFadingView(android.view.View arg0) {
        this.fadingView = arg0;
    }

    private int fadingHeight;

    public void setFadingHeight(int arg0) {
        this.fadingHeight = arg0;
    }

    public void scrollTo(int arg0, int arg1) {
    }

    public void post(java.lang.Runnable arg0) {
    }

    private int scrollX;

    public int getScrollX() {
        return scrollX;
    }

    private int scrollY;

    public int getScrollY() {
        return scrollY;
    }

    private boolean fillViewport;

    public void setFillViewport(boolean arg0) {
        this.fillViewport = arg0;
    }
}
