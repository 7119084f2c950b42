package com.iflytek.elpmobile.smartlearning.friends;

import android.widget.AdapterView;

import android.view.View;

public class ItemClickListener implements View.OnClickListener, AdapterView.OnItemClickListener {
    public ItemClickListener(AddFriendsActivity arg0) {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
