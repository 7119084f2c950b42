package com.iflytek.elpmobile.smartlearning.friends;

public class FriendActionHandler {
    public FriendActionHandler(FriendsActivity arg0) {
    }
}
