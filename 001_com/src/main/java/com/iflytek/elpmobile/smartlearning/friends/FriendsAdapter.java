package com.iflytek.elpmobile.smartlearning.friends;

import android.view.ViewGroup;

import android.view.View;

import android.widget.BaseAdapter;

import java.util.ArrayList;

public class FriendsAdapter extends BaseAdapter {
    public FriendsAdapter(AddFriendsActivity arg0, ArrayList<Friend> arg1) {
    }

    public FriendsAdapter(FriendsActivity arg0, ArrayList<Friend> arg1) {
    }

    public void setActionListener(FriendActionListener arg0) {
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
