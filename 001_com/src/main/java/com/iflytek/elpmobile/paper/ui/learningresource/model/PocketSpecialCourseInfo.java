/*
 * A read-only view of a course listing: a free count and a list of courses, each with pricing,
 * grade and subject, purchase state, lesson count, time text and lectures. The fields have getters
 * but no setters, so nothing in these classes assigns them after construction.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import java.io.Serializable;
import java.util.List;

public class PocketSpecialCourseInfo implements Serializable {

    private int freeCount;
    /**
     * Stays null when never assigned, so callers of getCourseList must handle null.
     */
    private List<CourseListBean> courseList;

    public List<CourseListBean> getCourseList() {
        return courseList;
    }

    public int getFreeCount() {
        return freeCount;
    }

    public static class CourseListBean implements Serializable {

        private int buyCount;
        /**
         * discountPrice and price are plain ints; this class applies no unit or scaling to them.
         */
        private int discountPrice;
        private int price;
        private String gradeCode;
        private String gradeName;
        private String id;
        /**
         * Read through isBuy, which has the same name as the field.
         */
        private boolean isBuy;
        private int lessionCount;
        private String name;
        private String subjectCode;
        private String subjectName;
        private String timeStr;
        private List<LecturesBean> lectures;

        public int getBuyCount() {
            return buyCount;
        }

        public int getDiscountPrice() {
            return discountPrice;
        }

        public String getGradeCode() {
            return gradeCode;
        }

        public String getGradeName() {
            return gradeName;
        }

        public String getId() {
            return id;
        }

        public boolean isBuy() {
            return isBuy;
        }

        public int getLessionCount() {
            return lessionCount;
        }

        public String getName() {
            return name;
        }

        public String getSubjectCode() {
            return subjectCode;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public List<LecturesBean> getLectures() {
            return lectures;
        }

        public String getTimeStr() {
            return timeStr;
        }

        /**
         * Each lecture mixes public fields with a private avatar that is reachable only through
         * getAvatar.
         */
        public static class LecturesBean implements Serializable{

            public String id;
            public String name;
            private String avatar;
            public String type;

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
