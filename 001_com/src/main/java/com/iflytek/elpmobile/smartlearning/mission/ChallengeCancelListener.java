package com.iflytek.elpmobile.smartlearning.mission;

public class ChallengeCancelListener {
    public ChallengeCancelListener(MissionPassActivity arg0) {
    }
}
