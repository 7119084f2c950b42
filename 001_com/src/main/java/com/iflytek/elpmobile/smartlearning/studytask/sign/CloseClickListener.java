package com.iflytek.elpmobile.smartlearning.studytask.sign;

import android.view.View;

/** The close button of the sign-in view hides it. */
public class CloseClickListener implements View.OnClickListener {

    private final SignView view;

    public CloseClickListener(SignView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.setVisibility(View.GONE);
    }
}
