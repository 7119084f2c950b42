package com.iflytek.elpmobile.framework.ui.widget.recyclerview.base;

// Written from its callers.
public class CommonViewHolder {

    public Object itemView;

    public static com.iflytek.elpmobile.framework.ui.widget.recyclerview.base.CommonViewHolder createViewHolder(android.content.Context arg0, android.view.ViewGroup arg1, int arg2) {
        return null;
    }

    private int adapterPosition;

    public int getAdapterPosition() {
        return adapterPosition;
    }

    public void setText(int arg0, java.lang.String arg1) {
    }

    public Object getView(int arg0) {
        return null;
    }
}
