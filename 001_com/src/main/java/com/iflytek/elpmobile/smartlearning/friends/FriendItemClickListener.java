package com.iflytek.elpmobile.smartlearning.friends;

public class FriendItemClickListener {
    public FriendItemClickListener(FriendsActivity arg0) {
    }
}
