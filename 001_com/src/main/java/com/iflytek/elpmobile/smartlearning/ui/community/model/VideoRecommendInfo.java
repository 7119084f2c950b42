package com.iflytek.elpmobile.smartlearning.ui.community.model;

import java.io.Serializable;

/** A course recommended under a post: the course and where a tap leads (clickValue). */
public class VideoRecommendInfo implements Serializable {

    /** The recommended course: name, subject, grade and its time span. */
    public static class Course implements Serializable {
        private String id;
        private String name;
        private String subjectName;
        private String gradeName;
        private long beginTime;
        private long endTime;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public String getGradeName() {
            return gradeName;
        }

        public long getBeginTime() {
            return beginTime;
        }

        public long getEndTime() {
            return endTime;
        }
    }

    private Course course;
    private String clickValue;

    public Course getCourse() {
        return course;
    }

    public String getClickValue() {
        return clickValue;
    }
}
