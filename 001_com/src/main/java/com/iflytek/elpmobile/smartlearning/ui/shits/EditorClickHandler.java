package com.iflytek.elpmobile.smartlearning.ui.shits;

import android.view.View;

public class EditorClickHandler implements View.OnClickListener {
    public EditorClickHandler(ShitsActivity arg0) {
    }

    @Override
    public void onClick(View v) {
    }
}
