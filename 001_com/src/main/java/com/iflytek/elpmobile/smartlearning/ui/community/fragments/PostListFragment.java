package com.iflytek.elpmobile.smartlearning.ui.community.fragments;

import android.content.Intent;
import android.os.Message;

public class PostListFragment {
    public void handleMessage(Message arg0) {
    }

    public void onActivityResult(int arg0, int arg1, Intent arg2) {
    }
}
