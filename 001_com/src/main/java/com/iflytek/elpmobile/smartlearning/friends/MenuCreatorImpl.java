package com.iflytek.elpmobile.smartlearning.friends;

public class MenuCreatorImpl {
    public MenuCreatorImpl(FriendsActivity arg0) {
    }
}
