package com.iflytek.elpmobile.pocketplayer.entity.object;

/**
 * The student's state when entering a live room.
 */
public class KDKTStudentInit {

    public static class Result {

        /** A question that is open while the student enters. */
        public static class AnswerStatus {
            public String paperId;
            public String topicId;
            public long minutes;
            public long totalTimes;
            public String openModel;
            public String weburl;
            public int status;
            public int oralType;
            public int textType;
        }
    }
}
