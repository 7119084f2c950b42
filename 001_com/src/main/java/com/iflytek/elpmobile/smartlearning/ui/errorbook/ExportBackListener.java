package com.iflytek.elpmobile.smartlearning.ui.errorbook;

import android.view.View;

import com.iflytek.elpmobile.framework.ui.widget.HeadView;

/** Header of the error-book export screen: back closes it; it has no right button. */
public class ExportBackListener implements HeadView.HeadViewListener {

    private final ErrorBookExportActivity activity;

    public ExportBackListener(ErrorBookExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftViewClick() {
        activity.finish();
    }

    @Override
    public void onRightViewClick(View rightView, View text) {
    }
}
