package com.iflytek.elpmobile.smartlearning.ui.shits.view;

public class ReturnToTopClickListener {
    public ReturnToTopClickListener(DropdownListPage arg0) {
    }
}
