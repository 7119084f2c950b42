package com.iflytek.elpmobile.smartlearning.ui.shits.view;

public interface ReplyView {
}
