package com.iflytek.elpmobile.smartlearning.parent;

import android.view.View;

import com.iflytek.elpmobile.smartlearning.ui.base.HeadViewListener;

/** The header of the parent screen: back closes it. */
public class ParentActivityClickListener implements HeadViewListener {

    private final MyParentActivity host;

    public ParentActivityClickListener(MyParentActivity host) {
        this.host = host;
    }

    @Override
    public void onLeftViewClick() {
        host.finish();
    }

    @Override
    public void onRightViewClick(View rightView, View rightText) {
    }
}
