package com.iflytek.elpmobile.framework.ui.widget;

// Written from its callers.
public class TopTitleView {

    private java.lang.String title;

    public void setTitle(java.lang.String arg0) {
        this.title = arg0;
    }
}
