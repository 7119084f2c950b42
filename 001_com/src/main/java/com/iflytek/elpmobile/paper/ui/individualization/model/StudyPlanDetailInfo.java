package com.iflytek.elpmobile.paper.ui.individualization.model;

import java.io.Serializable;
import java.util.List;

/**
 * Detail of a personal study plan (parsed with Gson): its summary and the knowledge anchors to
 * practise.
 */
public class StudyPlanDetailInfo implements Serializable {

    private Statistics statistics;
    private List<AnchorInfo> anchorList;

    public Statistics getStatistics() {
        return statistics;
    }

    public List<AnchorInfo> getAnchorList() {
        return anchorList;
    }

    /** Summary text of the plan: a title and an HTML content. */
    public static class Statistics implements Serializable {

        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }

    /**
     * A knowledge anchor of the plan: its id and name, how it is practised (1 video study, other
     * values practice), how often this student practised it and how many students did.
     */
    public static class AnchorInfo implements Serializable {

        private String id;
        private String name;
        private int practiseType;
        private int practiseCount;
        private int practiseNum;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getPractiseType() {
            return practiseType;
        }

        public int getPractiseCount() {
            return practiseCount;
        }

        public void setPractiseCount(int practiseCount) {
            this.practiseCount = practiseCount;
        }

        public int getPractiseNum() {
            return practiseNum;
        }
    }
}
