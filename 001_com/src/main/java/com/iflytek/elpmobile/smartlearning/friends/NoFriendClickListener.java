package com.iflytek.elpmobile.smartlearning.friends;

import android.content.Context;

public class NoFriendClickListener {
    public NoFriendClickListener(NoFriendView arg0, Context arg1) {
    }
}
