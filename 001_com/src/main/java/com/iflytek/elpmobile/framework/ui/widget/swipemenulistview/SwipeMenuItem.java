package com.iflytek.elpmobile.framework.ui.widget.swipemenulistview;

// Written from its callers.
public class SwipeMenuItem {

    public SwipeMenuItem(android.content.Context arg0) {
    }

    public SwipeMenuItem() {
    }

    private android.graphics.drawable.ColorDrawable background;

    public void setBackground(android.graphics.drawable.ColorDrawable arg0) {
        this.background = arg0;
    }

    private int width;

    public void setWidth(int arg0) {
        this.width = arg0;
    }

    private java.lang.String title;

    public void setTitle(java.lang.String arg0) {
        this.title = arg0;
    }

    private int titleSize;

    public void setTitleSize(int arg0) {
        this.titleSize = arg0;
    }

    private int titleColor;

    public void setTitleColor(int arg0) {
        this.titleColor = arg0;
    }
}
