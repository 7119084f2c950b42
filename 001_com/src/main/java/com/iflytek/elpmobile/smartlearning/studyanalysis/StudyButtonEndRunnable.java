package com.iflytek.elpmobile.smartlearning.studyanalysis;

/** Stops the bobbing of the study button; the button stays. */
public class StudyButtonEndRunnable implements Runnable {

    private final StudyAnalysisActvity activity;

    public StudyButtonEndRunnable(StudyAnalysisActvity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.studyButton.clearAnimation();
    }
}
