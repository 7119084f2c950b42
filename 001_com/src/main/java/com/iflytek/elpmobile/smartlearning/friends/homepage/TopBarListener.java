package com.iflytek.elpmobile.smartlearning.friends.homepage;

public class TopBarListener {
    public TopBarListener(FriendHomepageActivity arg0) {
    }
}
