package com.iflytek.elpmobile.smartlearning.friends;

import android.view.View;

import com.iflytek.elpmobile.smartlearning.ui.base.HeadViewListener;

/** Header of the add-friends screen: back closes it. */
public class HeadBackListener implements HeadViewListener {

    private final AddFriendsActivity activity;

    public HeadBackListener(AddFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftViewClick() {
        activity.finish();
    }

    @Override
    public void onRightViewClick(View rightView, View rightText) {
    }
}
