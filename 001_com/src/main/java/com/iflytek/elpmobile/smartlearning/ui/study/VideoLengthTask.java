package com.iflytek.elpmobile.smartlearning.ui.study;

/** A question screen: the set was done (e.g. submitted from the answer sheet). */
public interface VideoLengthTask {
    void onStudyFinished();
}
