package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.List;

public class SuperScholarInfo implements Serializable {
    private String userId;
    private TopStuContentBean topStuContent;
    private String userName;
    private String timeDisplay;
    private String displayName;
    private long createTime;
    private int processStatus;
    private ReplyBean reply;

    public String getUserId() {
        return userId;
    }

    public TopStuContentBean getTopStuContent() {
        return topStuContent;
    }

    public String getUserName() {
        return userName;
    }

    public String getTimeDisplay() {
        return timeDisplay;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getProcessStatus() {
        return processStatus;
    }

    public ReplyBean getReply() {
        return reply;
    }

    public static class TopStuContentBean implements Serializable {
        private List<LectureInfo> teachers;
        private List<String> imgs;
        private String myGnosis;
        private List<String> achievementTypes;

        public List<LectureInfo> getTeachers() {
            return teachers;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public String getMyGnosis() {
            return myGnosis;
        }

        public List<String> getAchievementTypes() {
            return achievementTypes;
        }
    }

    public static class ReplyBean implements Serializable {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
