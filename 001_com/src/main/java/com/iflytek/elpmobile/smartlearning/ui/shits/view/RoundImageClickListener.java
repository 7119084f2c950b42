package com.iflytek.elpmobile.smartlearning.ui.shits.view;

import android.view.View;

/**
 * The default click listener of a rounded picture: the picture takes the tap (so it does not fall
 * through to the row under it) until the screen sets a listener of its own.
 */
public class RoundImageClickListener implements View.OnClickListener {

    private final RoundImageView view;

    public RoundImageClickListener(RoundImageView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
    }
}
