package com.iflytek.elpmobile.smartlearning.ui.shits.view;

import com.iflytek.elpmobile.smartlearning.ui.shits.SpitslotActivity;

public class RingPage extends ContentPage {
    public RingPage(SpitslotActivity arg0, Object arg1, SpitslotActivity arg2) {
        super(arg0);
    }

    public void setRingType(RingType arg0) {
    }

    public void refresh() {
    }

    public boolean isLoading() {
        return false;
    }

    @Override
    public void onDataReceived(Object data) {
    }

    @Override
    public void onReplySent(String threadId) {
    }
}
