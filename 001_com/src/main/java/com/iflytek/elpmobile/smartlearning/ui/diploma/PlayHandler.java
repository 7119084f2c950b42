package com.iflytek.elpmobile.smartlearning.ui.diploma;

public class PlayHandler {
    public void notifyDataSetChanged() {
    }
}
