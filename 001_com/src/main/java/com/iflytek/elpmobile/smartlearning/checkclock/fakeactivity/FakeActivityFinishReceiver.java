package com.iflytek.elpmobile.smartlearning.checkclock.fakeactivity;

public class FakeActivityFinishReceiver {
    public FakeActivityFinishReceiver(FakeActivity arg0) {
    }
}
