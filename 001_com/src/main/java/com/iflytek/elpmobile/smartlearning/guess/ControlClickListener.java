package com.iflytek.elpmobile.smartlearning.guess;

/**
 * A screen that reacts to the guess controls of its pages (the guess buttons of GuessPageView);
 * the guessing screen hears of each finished guess through its messages and GuessFinishListener.
 */
public interface ControlClickListener {
}
