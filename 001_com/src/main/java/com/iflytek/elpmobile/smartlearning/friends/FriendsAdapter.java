package com.iflytek.elpmobile.smartlearning.friends;

import java.util.ArrayList;

public class FriendsAdapter {
    public FriendsAdapter(AddFriendsActivity arg0, ArrayList<Friend> arg1) {
    }

    public FriendsAdapter(FriendsActivity arg0, ArrayList<Friend> arg1) {
    }

    public void setActionListener(FriendActionListener arg0) {
    }
}
