package com.iflytek.elpmobile.smartlearning.ui.shits.view;

public class NoDataClickListener {
    public NoDataClickListener(DropdownListPage arg0) {
    }
}
