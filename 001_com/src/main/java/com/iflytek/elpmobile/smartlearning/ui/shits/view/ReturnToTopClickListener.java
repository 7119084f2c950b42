package com.iflytek.elpmobile.smartlearning.ui.shits.view;

import android.view.View;

public class ReturnToTopClickListener implements View.OnClickListener {
    public ReturnToTopClickListener(DropdownListPage arg0) {
    }

    @Override
    public void onClick(View v) {
    }
}
