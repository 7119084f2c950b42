package com.iflytek.elpmobile.smartlearning.ui.component;

import com.iflytek.elpmobile.smartlearning.ui.base.OnDismissListener;
import com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.view.ToolbarView;

public interface PhotoSourceDialog {
    void dismiss();

    void setOnSourceSelectedListener(ToolbarView arg0);

    void setOnDismissListener(OnDismissListener arg0);

    void show();

    public static class OnSourceSelectedListener {
    }
}
