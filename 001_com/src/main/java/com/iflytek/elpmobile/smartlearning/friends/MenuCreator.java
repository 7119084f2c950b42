package com.iflytek.elpmobile.smartlearning.friends;

public class MenuCreator {
    public MenuCreator(AddFriendsActivity arg0) {
    }
}
