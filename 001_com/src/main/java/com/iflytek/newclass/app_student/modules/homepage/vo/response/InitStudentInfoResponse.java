/*
 * Holds a parsed response whose single result object carries strings, counters, a ratio, a list of
 * icon strings, a nested two-field count holder and several loosely typed fields. The Gson
 * annotation shows Gson maps it, so JSON keys match field names except where @SerializedName
 * renames one. Every accessor only stores or returns its field, with no checks or conversions.
 */
package com.iflytek.newclass.app_student.modules.homepage.vo.response;

import com.google.gson.annotations.SerializedName;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

import java.util.List;

public class InitStudentInfoResponse extends BaseResponse {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private String name;
        private String image;
        private String schoolName;
        private String motto;
        private int needCompletedTaskCount;
        /**
         * Stored as given; nothing here says whether it is a fraction like 0.75 or a percentage
         * like 75, so check the source before formatting it.
         */
        private double homeworkRatio;
        private int removedWrongTopicCount;
        private int needRemovedWrongTopicCount;
        private int graphicStudentCount;
        private LearnedLastWeekBean learnedLastWeek;
        private int selfCheckLearningCount;
        private int messageCount;
        /**
         * Gson fills codeX from the JSON key "code" and writes it back under that key, so renaming
         * the Java field does not change the key.
         */
        @SerializedName("code")
        private Object codeX;
        /**
         * studentId and codeX are typed as Object, so Gson by default builds whatever the JSON
         * holds: a number arrives as a Double (12 becomes 12.0), text as a String, an object as a
         * map; callers must check the type before casting.
         */
        private Object studentId;
        private List<String> icons;
        /**
         * Wildcard element type, so Gson fills it with its generic values (maps for objects,
         * Double for numbers); its size is not tied to needCompletedTaskCount.
         */
        private List<?> needCompletedTasks;

        public Object getStudentId() {
            return studentId;
        }

        public void setStudentId(Object studentId) {
            this.studentId = studentId;
        }

        public Object getCodeX() {
            return codeX;
        }

        public void setCodeX(Object codeX) {
            this.codeX = codeX;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public String getMotto() {
            return motto;
        }

        public void setMotto(String motto) {
            this.motto = motto;
        }

        public int getNeedCompletedTaskCount() {
            return needCompletedTaskCount;
        }

        public void setNeedCompletedTaskCount(int needCompletedTaskCount) {
            this.needCompletedTaskCount = needCompletedTaskCount;
        }

        public double getHomeworkRatio() {
            return homeworkRatio;
        }

        public void setHomeworkRatio(double homeworkRatio) {
            this.homeworkRatio = homeworkRatio;
        }

        public int getRemovedWrongTopicCount() {
            return removedWrongTopicCount;
        }

        public void setRemovedWrongTopicCount(int removedWrongTopicCount) {
            this.removedWrongTopicCount = removedWrongTopicCount;
        }

        public int getNeedRemovedWrongTopicCount() {
            return needRemovedWrongTopicCount;
        }

        public void setNeedRemovedWrongTopicCount(int needRemovedWrongTopicCount) {
            this.needRemovedWrongTopicCount = needRemovedWrongTopicCount;
        }

        public int getGraphicStudentCount() {
            return graphicStudentCount;
        }

        public void setGraphicStudentCount(int graphicStudentCount) {
            this.graphicStudentCount = graphicStudentCount;
        }

        public LearnedLastWeekBean getLearnedLastWeek() {
            return learnedLastWeek;
        }

        public void setLearnedLastWeek(LearnedLastWeekBean learnedLastWeek) {
            this.learnedLastWeek = learnedLastWeek;
        }

        public int getSelfCheckLearningCount() {
            return selfCheckLearningCount;
        }

        public void setSelfCheckLearningCount(int selfCheckLearningCount) {
            this.selfCheckLearningCount = selfCheckLearningCount;
        }

        public int getMessageCount() {
            return messageCount;
        }

        public void setMessageCount(int messageCount) {
            this.messageCount = messageCount;
        }

        public List<String> getIcons() {
            return icons;
        }

        public void setIcons(List<String> icons) {
            this.icons = icons;
        }

        public List<?> getNeedCompletedTasks() {
            return needCompletedTasks;
        }

        public void setNeedCompletedTasks(List<?> needCompletedTasks) {
            this.needCompletedTasks = needCompletedTasks;
        }

        /**
         * Only MON and TUE exist, so with Gson's default handling any other keys in this JSON
         * object are skipped and an absent day reads 0.
         */
        public static class LearnedLastWeekBean {

            private int MON;
            private int TUE;

            public int getTUE() {
                return TUE;
            }

            public void setTUE(int TUE) {
                this.TUE = TUE;
            }

            public int getMON() {
                return MON;
            }

            public void setMON(int MON) {
                this.MON = MON;
            }
        }
    }
}
