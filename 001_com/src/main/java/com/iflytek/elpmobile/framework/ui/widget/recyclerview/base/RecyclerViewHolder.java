package com.iflytek.elpmobile.framework.ui.widget.recyclerview.base;

// Written from its callers.
public class RecyclerViewHolder {

    public static com.iflytek.elpmobile.framework.ui.widget.recyclerview.base.RecyclerViewHolder create(android.content.Context arg0, android.view.ViewGroup arg1, int arg2) {
        return null;
    }

    public void setText(int arg0, java.lang.String arg1) {
    }

    public void setVisible(int arg0, boolean arg1) {
    }
}
