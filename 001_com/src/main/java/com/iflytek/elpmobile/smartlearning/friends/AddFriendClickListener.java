package com.iflytek.elpmobile.smartlearning.friends;

import android.view.View;

public class AddFriendClickListener implements View.OnClickListener {
    public AddFriendClickListener(FriendsActivity arg0) {
    }

    @Override
    public void onClick(View v) {
    }
}
