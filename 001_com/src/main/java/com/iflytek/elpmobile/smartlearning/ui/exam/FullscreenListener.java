package com.iflytek.elpmobile.smartlearning.ui.exam;

/** A report page that can open the full example report (the free report's "see an example"). */
public interface FullscreenListener extends ExamSubjectChangeSource {
    void onGotoVipExample();
}
