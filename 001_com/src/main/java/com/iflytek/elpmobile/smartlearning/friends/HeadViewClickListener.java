package com.iflytek.elpmobile.smartlearning.friends;

import android.view.View;

import com.iflytek.elpmobile.smartlearning.ui.base.HeadViewListener;

public class HeadViewClickListener implements HeadViewListener {
    public HeadViewClickListener(FriendsActivity arg0) {
    }

    @Override
    public void onLeftViewClick() {
    }

    @Override
    public void onRightViewClick(View rightView, View rightText) {
    }
}
