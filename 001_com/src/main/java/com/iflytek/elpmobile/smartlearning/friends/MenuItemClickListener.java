package com.iflytek.elpmobile.smartlearning.friends;

public class MenuItemClickListener {
    public MenuItemClickListener(AddFriendsActivity arg0) {
    }
}
