package com.iflytek.elpmobile.framework.ui.widget.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

/** One action of a row's menu: its title and how it is drawn. */
public class SwipeMenuItem {

    private ColorDrawable background;
    private int width;
    private String title;
    private int titleSize;
    private int titleColor;

    public SwipeMenuItem(Context context) {
    }

    public void setBackground(ColorDrawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    String getTitle() {
        return title;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
