package com.iflytek.elpmobile.smartlearning.friends;

public class ItemClickListener {
    public ItemClickListener(AddFriendsActivity arg0) {
    }
}
