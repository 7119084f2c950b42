package com.iflytek.elpmobile.smartlearning.mission.view;

public class CardScrollListener {
    public void onCardScrolled(Integer arg0, int arg1) {
    }
}
