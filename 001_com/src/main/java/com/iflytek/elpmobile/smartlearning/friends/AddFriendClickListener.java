package com.iflytek.elpmobile.smartlearning.friends;

public class AddFriendClickListener {
    public AddFriendClickListener(FriendsActivity arg0) {
    }
}
