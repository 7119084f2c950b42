package com.iflytek.elpmobile.smartlearning.mission.model;

import java.util.List;

public interface KnowledgeDataListener {
    void onVideoLoaded(List<LeleVideoDetailInfo> videos);
    void onCardsLoaded(List<StudyCardData> cards);
}
