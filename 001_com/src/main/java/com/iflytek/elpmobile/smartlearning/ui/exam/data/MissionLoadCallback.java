package com.iflytek.elpmobile.smartlearning.ui.exam.data;

import com.iflytek.elpmobile.smartlearning.mission.model.KnowledgeSummary;
import java.util.List;

public interface MissionLoadCallback {
    void onMissionsLoaded(List<KnowledgeSummary> missions);
    void onMissionsLoadFailed();
}
