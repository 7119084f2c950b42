package com.iflytek.elpmobile.framework.ui.widget.recyclerview.holder;

// Written from its callers.
public class ViewHolder {

    public void setText(int arg0, java.lang.String arg1) {
    }

    public void setText(int arg0, @86 arg1) {
    }

    public void setText(int arg0, @81 arg1) {
    }

    public Object getView(int arg0) {
        return null;
    }
}
