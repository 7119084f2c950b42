package com.iflytek.elpmobile.smartlearning.guess;

import android.content.Intent;
import android.view.View;

import com.iflytek.elpmobile.smartlearning.friends.AddFriendsActivity;
import com.iflytek.elpmobile.smartlearning.ui.base.HeadViewListener;

/**
 * Header of the score-guess screens. Back on the result screen ends that guess (the guessing
 * screen then moves on); back on the guessing screen closes it, and its right button opens the
 * friend requests when guess messages wait.
 */
public class GuessHeadListener implements HeadViewListener {

    private final GuessGradeActivity gradeActivity;
    private final GuessActivity guessActivity;

    public GuessHeadListener(GuessGradeActivity activity) {
        this.gradeActivity = activity;
        this.guessActivity = null;
    }

    public GuessHeadListener(GuessActivity activity) {
        this.gradeActivity = null;
        this.guessActivity = activity;
    }

    @Override
    public void onLeftViewClick() {
        if (gradeActivity != null) {
            gradeActivity.finishGuess();
        } else if (guessActivity != null) {
            guessActivity.finish();
        }
    }

    @Override
    public void onRightViewClick(View rightView, View rightText) {
        if (guessActivity == null) {
            return;
        }
        boolean notice = guessActivity.msgCount > 0
                || (guessActivity.examInfo != null && guessActivity.examInfo.hasNotice());
        if (notice) {
            guessActivity.startActivity(new Intent(guessActivity, AddFriendsActivity.class));
        }
    }
}
