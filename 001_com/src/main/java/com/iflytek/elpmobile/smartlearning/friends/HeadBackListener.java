package com.iflytek.elpmobile.smartlearning.friends;

import android.view.View;

import com.iflytek.elpmobile.smartlearning.ui.base.HeadViewListener;

public class HeadBackListener implements HeadViewListener {
    public HeadBackListener(AddFriendsActivity arg0) {
    }

    @Override
    public void onLeftViewClick() {
    }

    @Override
    public void onRightViewClick(View rightView, View rightText) {
    }
}
