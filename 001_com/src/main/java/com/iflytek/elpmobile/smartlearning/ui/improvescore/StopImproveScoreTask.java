package com.iflytek.elpmobile.smartlearning.ui.improvescore;

/** The scan is over: the score counts up to the report's total and the subjects are listed. */
public class StopImproveScoreTask implements Runnable {

    private final ImproveScoreFragment fragment;

    public StopImproveScoreTask(ImproveScoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ImproveScoreRequests.stopScanning(fragment);
        fragment.mImproving = false;
        if (fragment.mParser == null) {
            return;
        }
        new ScoreAnimator(fragment.mParser.totalScore, fragment.mUpdateAnimationListener).animator.start();
        fragment.showItemList(fragment.mParser, true);
    }
}
