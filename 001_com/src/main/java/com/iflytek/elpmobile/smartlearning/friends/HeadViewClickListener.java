package com.iflytek.elpmobile.smartlearning.friends;

import android.content.Intent;
import android.view.View;

import com.iflytek.elpmobile.smartlearning.ui.base.HeadViewListener;

/** The friends screen's head: back closes it, the add icon opens the search for friends. */
public class HeadViewClickListener implements HeadViewListener {
    private final FriendsActivity activity;

    public HeadViewClickListener(FriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftViewClick() {
        activity.finish();
    }

    @Override
    public void onRightViewClick(View rightView, View rightText) {
        activity.startActivity(new Intent(activity, AddFriendsActivity.class));
    }
}
