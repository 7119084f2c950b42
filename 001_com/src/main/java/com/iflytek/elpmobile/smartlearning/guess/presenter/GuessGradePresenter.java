package com.iflytek.elpmobile.smartlearning.guess.presenter;

import com.iflytek.elpmobile.smartlearning.guess.GuessActivity;
import com.iflytek.elpmobile.smartlearning.guess.GuessGradeActivity;

/**
 * Follows the life of a score-guess screen: a finished guess reported while the screen is paused
 * is handed to it when it resumes; after destroy nothing is handed on.
 */
public class GuessGradePresenter {

    private GuessFinishListener listener;
    private boolean resumed;
    private boolean finishPending;

    public GuessGradePresenter(GuessGradeActivity activity) {
    }

    public GuessGradePresenter(GuessActivity activity) {
    }

    public void setListener(GuessGradeActivity listener) {
        this.listener = listener;
    }

    public void setListener(GuessActivity listener) {
        this.listener = listener;
    }

    /** A guess was finished: the screen hears of it now, or when it next resumes. */
    public void notifyGuessFinished() {
        if (listener == null) {
            return;
        }
        if (resumed) {
            listener.onGuessFinish();
        } else {
            finishPending = true;
        }
    }

    public void resume() {
        resumed = true;
        if (finishPending && listener != null) {
            finishPending = false;
            listener.onGuessFinish();
        }
    }

    public void pause() {
        resumed = false;
    }

    public void destroy() {
        resumed = false;
        finishPending = false;
        listener = null;
    }
}
