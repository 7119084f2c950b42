package com.iflytek.elpmobile.smartlearning.studytask;

import com.iflytek.elpmobile.smartlearning.studytask.dto.ScoreMissionDTO;
import java.util.ArrayList;

public class MissionListHelper {
    public MissionListHelper(ArrayList<ScoreMissionDTO> arg0) {
    }

    public boolean hasMission(String arg0) {
        return false;
    }

    public boolean isFinished(String arg0) {
        return false;
    }

    public long getEarnedScore(String arg0) {
        return 0;
    }

    public int getScore(String arg0) {
        return 0;
    }

    public boolean isAvatarDone() {
        return false;
    }

    public boolean isBirthdayDone() {
        return false;
    }

    public boolean isGenderDone() {
        return false;
    }

    public boolean isMobileDone() {
        return false;
    }

    public int getProgress(String arg0) {
        return 0;
    }
}
