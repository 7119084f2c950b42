package com.iflytek.elpmobile.smartlearning.friends;

public class HeadViewClickListener {
    public HeadViewClickListener(FriendsActivity arg0) {
    }
}
