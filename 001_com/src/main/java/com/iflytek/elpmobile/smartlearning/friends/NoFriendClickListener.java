package com.iflytek.elpmobile.smartlearning.friends;

import android.view.View;

import android.content.Context;

public class NoFriendClickListener implements View.OnClickListener {
    public NoFriendClickListener(NoFriendView arg0, Context arg1) {
    }

    @Override
    public void onClick(View v) {
    }
}
