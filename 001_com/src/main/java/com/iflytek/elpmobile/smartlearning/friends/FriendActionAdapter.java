package com.iflytek.elpmobile.smartlearning.friends;

public class FriendActionAdapter {
    public FriendActionAdapter(AddFriendsActivity arg0) {
    }
}
