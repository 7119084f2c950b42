package com.iflytek.elpmobile.framework.ui.widget;

// Written from its callers.
public class CCircleImageView {

    private java.lang.String tag;

    public java.lang.String getTag() {
        return tag;
    }

    public void setTag(java.lang.String arg0) {
        this.tag = arg0;
    }

    private Object context;

    public Object getContext() {
        return context;
    }
}
