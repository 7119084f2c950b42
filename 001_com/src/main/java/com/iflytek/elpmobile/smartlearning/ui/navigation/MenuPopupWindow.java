package com.iflytek.elpmobile.smartlearning.ui.navigation;

import android.widget.ImageView;
import com.iflytek.elpmobile.smartlearning.ui.ErrorBookActivity;

public class MenuPopupWindow {
    public MenuPopupWindow(ErrorBookActivity arg0, ImageView arg1) {
    }

    public boolean isShowing() {
        return false;
    }

    public void dismiss() {
    }

    public void show() {
    }

    public void addItem(int arg0, String arg1) {
    }

    public void setOnItemClickListener(ErrorBookActivity arg0) {
    }
}
