package com.iflytek.elpmobile.smartlearning.mission.model;

public class MissionDataManager {
    public static MissionDataManager getInstance() {
        return null;
    }
    public void load(String arg0, KnowledgeErrorListener arg1) {
    }

    public void load(String arg0, KnowledgeDataListener arg1) {
    }
}
