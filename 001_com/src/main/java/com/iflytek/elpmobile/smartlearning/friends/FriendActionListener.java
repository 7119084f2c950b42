package com.iflytek.elpmobile.smartlearning.friends;

public interface FriendActionListener {
}
