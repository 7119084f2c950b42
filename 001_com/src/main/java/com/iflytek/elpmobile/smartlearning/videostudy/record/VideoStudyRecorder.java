package com.iflytek.elpmobile.smartlearning.videostudy.record;

import com.iflytek.elpmobile.framework.utils.PrefsStore;

/** Remembers the stage last shown on the video lesson screen, so the screen opens on it again. */
public class VideoStudyRecorder {

    private static final String KEY_STAGE = "VIDEO_STUDY_CURRENT_STAGE";

    public static void setCurrentStageId(String stageId) {
        PrefsStore.putString(KEY_STAGE, stageId == null ? "" : stageId);
    }

    public static String getCurrentStageId() {
        return PrefsStore.getString(KEY_STAGE, "");
    }
}
