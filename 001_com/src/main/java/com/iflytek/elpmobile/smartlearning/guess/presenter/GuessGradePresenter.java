package com.iflytek.elpmobile.smartlearning.guess.presenter;

import com.iflytek.elpmobile.smartlearning.guess.GuessActivity;
import com.iflytek.elpmobile.smartlearning.guess.GuessGradeActivity;

public class GuessGradePresenter {
    public GuessGradePresenter(GuessGradeActivity arg0) {
    }

    public GuessGradePresenter(GuessActivity arg0) {
    }

    public void setListener(GuessGradeActivity arg0) {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }

    public void setListener(GuessActivity arg0) {
    }
}
