package com.iflytek.elpmobile.smartlearning.guess.presenter;

import android.view.View;

import com.iflytek.elpmobile.smartlearning.guess.GuessPageAdapterListener;

/**
 * A screen of the score-guess flow, as its presenter sees it. The guessing screen moves on to the
 * next classmate when a guess is done; the result screen closes.
 */
public interface GuessFinishListener extends GuessPageAdapterListener {
    byte activityId();

    /** The result screen is left: close it and let the guessing screen move on. */
    default void finishGuess() {
    }

    /** A guess was made: the guessing screen moves on to another classmate. */
    default void onGuessFinish() {
    }

    /** A page of the guess flow was built (the guessing screen lays it out). */
    default void onPageViewCreated(View view, int position) {
    }

    /** The guess pager built a page: handed on as onPageViewCreated. */
    @Override
    default void onPageCreated(View view, int position) {
        onPageViewCreated(view, position);
    }
}
