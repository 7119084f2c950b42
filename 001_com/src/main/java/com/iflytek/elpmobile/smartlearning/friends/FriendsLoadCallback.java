package com.iflytek.elpmobile.smartlearning.friends;

public class FriendsLoadCallback {
    public FriendsLoadCallback(FriendsActivity arg0) {
    }
}
