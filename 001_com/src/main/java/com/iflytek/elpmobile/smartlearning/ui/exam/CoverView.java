package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.app.Activity;

public class CoverView {
    public CoverView(Activity arg0) {
    }

    public void setExamName(String arg0) {
    }

    public void setTitle(String arg0) {
    }

    public void setFocusable(boolean arg0) {
    }

    public void setFocusableInTouchMode(boolean arg0) {
    }

    public void requestFocus() {
    }
}
