package com.iflytek.elpmobile.smartlearning.mission.view;

/**
 * The passing bar's timer: slides the bar on by one row, unless a slide runs already or there is only one
 * classmate to show; while the bubble of the shown row is open it waits another 20 s.
 */
public class AdvanceRunnable implements Runnable {
    private final MissionPassingView view;

    public AdvanceRunnable(MissionPassingView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.passingList == null || view.passingList.size() <= 1 || view.offsetAnimator.isRunning()) {
            return;
        }
        if (view.passingController.isShowing()) {
            view.postDelayed(this, 20 * 1000);
        } else {
            view.offsetAnimator.start();
        }
    }
}
