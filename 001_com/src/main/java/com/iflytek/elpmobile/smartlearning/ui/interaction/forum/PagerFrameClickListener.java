package com.iflytek.elpmobile.smartlearning.ui.interaction.forum;

import android.view.View;

public class PagerFrameClickListener implements View.OnClickListener {
    public PagerFrameClickListener(ImagePagerActivity arg0) {
    }

    @Override
    public void onClick(View v) {
    }
}
