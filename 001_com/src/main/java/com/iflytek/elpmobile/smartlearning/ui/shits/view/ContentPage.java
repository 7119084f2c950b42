package com.iflytek.elpmobile.smartlearning.ui.shits.view;

public class ContentPage extends RingPage {
    public void onDataReceived(Object arg0) {
    }

    public void onReplySent(String arg0) {
    }
}
