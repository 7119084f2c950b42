package com.iflytek.elpmobile.smartlearning.guess;

import android.view.View;

/** Told of each page view the guess pager builds, with its pager position. */
public interface GuessPageAdapterListener {
    void onPageCreated(View view, int position);
}
