package com.iflytek.elpmobile.smartlearning.friends.homepage;

public class DeleteFriendCallback {
    public DeleteFriendCallback(FriendHomepageActivity arg0, String arg1, String arg2) {
    }
}
