package com.iflytek.elpmobile.smartlearning.ui.improvescore;

public class LockerSettingClickListener {
    public LockerSettingClickListener(ImproveScoreFragment arg0) {
    }
}
