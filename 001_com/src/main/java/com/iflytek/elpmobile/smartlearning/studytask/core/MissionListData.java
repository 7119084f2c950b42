package com.iflytek.elpmobile.smartlearning.studytask.core;

public class MissionListData {
    public Object getMissionGroup(String arg0) {
        return null;
    }
}
