package com.iflytek.elpmobile.smartlearning.ui.shits.view;

import com.iflytek.elpmobile.smartlearning.ui.shits.MessageActivity;

public class ReplyListView implements ReplyView {
    public ReplyListView(MessageActivity arg0, Object arg1, MessageActivity arg2) {
    }
    public void reload() {
    }
}
