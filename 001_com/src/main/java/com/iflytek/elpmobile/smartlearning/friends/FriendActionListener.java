package com.iflytek.elpmobile.smartlearning.friends;

public class FriendActionListener {
}
