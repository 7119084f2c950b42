package com.iflytek.elpmobile.smartlearning.friends;

public class FriendActionHandler implements FriendActionListener {
    public FriendActionHandler(FriendsActivity arg0) {
    }
}
