package com.iflytek.elpmobile.study.friends.homepage;

public class FriendPopupMenu {
}
