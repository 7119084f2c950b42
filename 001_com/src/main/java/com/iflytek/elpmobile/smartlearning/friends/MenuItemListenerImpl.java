package com.iflytek.elpmobile.smartlearning.friends;

public class MenuItemListenerImpl {
    public MenuItemListenerImpl(FriendsActivity arg0) {
    }
}
