package com.iflytek.elpmobile.smartlearning.studytask;

import com.iflytek.elpmobile.smartlearning.studytask.dto.ScoreMissionDTO;

import java.util.ArrayList;

/** Looks up the tasks of a task list by action type. */
public class MissionListHelper {

    private final ArrayList<ScoreMissionDTO> missions;

    public MissionListHelper(ArrayList<ScoreMissionDTO> missions) {
        this.missions = missions == null ? new ArrayList<ScoreMissionDTO>() : missions;
    }

    private ScoreMissionDTO find(String actType) {
        for (ScoreMissionDTO mission : missions) {
            if (mission != null && mission.getActType().equals(actType)) {
                return mission;
            }
        }
        return null;
    }

    public boolean hasMission(String actType) {
        return find(actType) != null;
    }

    public boolean isFinished(String actType) {
        ScoreMissionDTO mission = find(actType);
        return mission != null && mission.getIsFinished();
    }

    /** Points earned so far with the task. */
    public long getEarnedScore(String actType) {
        ScoreMissionDTO mission = find(actType);
        return mission == null ? 0 : mission.getTotalScore();
    }

    /** Points one action of the task earns. */
    public int getScore(String actType) {
        ScoreMissionDTO mission = find(actType);
        return mission == null ? 0 : mission.getActScore();
    }

    public boolean isAvatarDone() {
        return isFinished("S_BIGINNER_MODIFY_AVARTAR");
    }

    public boolean isBirthdayDone() {
        return isFinished("S_BIGINNER_MODIFY_BIRTHDAY");
    }

    public boolean isGenderDone() {
        return isFinished("S_BIGINNER_MODIFY_GENDER");
    }

    public boolean isMobileDone() {
        return isFinished("S_BIGINNER_MODIFY_MOBILE");
    }

    /** Per cent of today's counted actions done (count of limit), 0 to 100. */
    public int getProgress(String actType) {
        ScoreMissionDTO mission = find(actType);
        if (mission == null || mission.getActLimit() <= 0) {
            return 0;
        }
        return Math.min(100, mission.getActCount() * 100 / mission.getActLimit());
    }
}
