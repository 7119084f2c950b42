package com.iflytek.elpmobile.smartlearning.ui.shits.view;

import android.view.View;

public class NoDataClickListener implements View.OnClickListener {
    public NoDataClickListener(DropdownListPage arg0) {
    }

    @Override
    public void onClick(View v) {
    }
}
