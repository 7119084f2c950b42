package com.iflytek.elpmobile.framework.ui.widget;

// Written from its callers.
public class ClearEditText {

    private java.lang.String text;

    public void setText(java.lang.String arg0) {
        this.text = arg0;
    }

    public java.lang.String getText() {
        return text;
    }

    private boolean enabled;

    public void setEnabled(boolean arg0) {
        this.enabled = arg0;
    }

    public void addTextChangedListener(android.text.TextWatcher arg0) {
    }

    private int selection;

    public void setSelection(int arg0) {
        this.selection = arg0;
    }
}
