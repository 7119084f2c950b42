package com.iflytek.elpmobile.smartlearning.mission.view;

public class ScrollToPositionRunnable {
    public ScrollToPositionRunnable(KnowledgePointCardScrollView arg0, int arg1) {
    }
}
