package com.iflytek.elpmobile.smartlearning.friends.homepage;

public class HomepageDataCallback {
    public HomepageDataCallback(FriendHomepageActivity arg0, String arg1, String arg2, String arg3, String arg4) {
    }
}
