package com.iflytek.elpmobile.smartlearning.ui.shits.view;

public class PageTalkbarListener {
    public PageTalkbarListener(DropdownListPage arg0) {
    }
}
