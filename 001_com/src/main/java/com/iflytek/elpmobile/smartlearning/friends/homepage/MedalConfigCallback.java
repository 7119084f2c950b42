package com.iflytek.elpmobile.smartlearning.friends.homepage;

public class MedalConfigCallback {
    public MedalConfigCallback(FriendHomepageActivity arg0) {
    }
}
