package com.iflytek.elpmobile.smartlearning.ui.interaction.forum;

import android.view.View;

/** A tap on the viewer outside a picture closes it. */
public class PagerFrameClickListener implements View.OnClickListener {
    private final ImagePagerActivity activity;

    public PagerFrameClickListener(ImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
