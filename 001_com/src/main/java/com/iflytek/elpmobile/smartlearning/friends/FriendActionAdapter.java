package com.iflytek.elpmobile.smartlearning.friends;

public class FriendActionAdapter implements FriendActionListener {
    public FriendActionAdapter(AddFriendsActivity arg0) {
    }
}
