package com.iflytek.elpmobile.smartlearning.friends;

import android.view.View;

import android.widget.AdapterView;

public class FriendItemClickListener implements AdapterView.OnItemClickListener {
    public FriendItemClickListener(FriendsActivity arg0) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
