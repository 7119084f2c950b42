package com.iflytek.elpmobile.smartlearning.mission.adapter;

import com.iflytek.elpmobile.smartlearning.mission.MissionPassActivity;
import com.iflytek.elpmobile.smartlearning.mission.model.KnowledgeSummary;
import java.util.List;

public class MissionAdapter {
    public MissionAdapter(MissionPassActivity arg0, List<KnowledgeSummary> arg1) {
    }

    public void setData(List<KnowledgeSummary> arg0) {
    }

    public void clear() {
    }
}
