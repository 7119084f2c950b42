package com.iflytek.elpmobile.smartlearning.mission.view;

/** Scrolls the card row to its position once the new cards are laid out. */
public class ScrollToPositionRunnable implements Runnable {
    private final KnowledgePointCardScrollView view;
    private final int scrollX;

    public ScrollToPositionRunnable(KnowledgePointCardScrollView view, int scrollX) {
        this.view = view;
        this.scrollX = scrollX;
    }

    @Override
    public void run() {
        view.scrollTo(scrollX, 0);
    }
}
