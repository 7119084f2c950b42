package com.iflytek.elpmobile.smartlearning.mission.view;

public class ScrollToPositionRunnable implements Runnable {
    public ScrollToPositionRunnable(KnowledgePointCardScrollView arg0, int arg1) {
    }

    @Override
    public void run() {
    }
}
