package com.iflytek.elpmobile.smartlearning.friends;

public class HeadBackListener {
    public HeadBackListener(AddFriendsActivity arg0) {
    }
}
