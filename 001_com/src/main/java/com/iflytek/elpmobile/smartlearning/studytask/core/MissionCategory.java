package com.iflytek.elpmobile.smartlearning.studytask.core;

import com.iflytek.elpmobile.smartlearning.studytask.dto.ScoreMissionDTO;

import java.util.LinkedHashMap;
import java.util.Map;

/** A titled group of tasks (e.g. "基础阶段"), by action type, in the server's order. */
public class MissionCategory {
    private int missionCount;
    private LinkedHashMap<String, ScoreMissionDTO> missions = new LinkedHashMap<String, ScoreMissionDTO>();

    public int getMissionCount() {
        return missionCount > 0 ? missionCount : getMissions().size();
    }

    public Map<String, ScoreMissionDTO> getMissions() {
        return missions == null ? new LinkedHashMap<String, ScoreMissionDTO>() : missions;
    }
}
