package com.iflytek.elpmobile.smartlearning.friends.homepage;

public class AddFriendCallback {
    public AddFriendCallback(FriendHomepageActivity arg0, String arg1, String arg2, String arg3) {
    }
}
