package com.iflytek.elpmobile.smartlearning.friends;

public class RecommendCallback {
    public RecommendCallback(AddFriendsActivity arg0) {
    }
}
