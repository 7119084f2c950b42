package com.iflytek.elpmobile.smartlearning.mission;

public class ChallengeConfirmListener {
    public ChallengeConfirmListener(MissionPassActivity arg0) {
    }
}
