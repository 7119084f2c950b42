/*
 * Holds the student profile and home-page counters returned by a server call, wrapped in result.
 * ResultBean is a plain holder with no logic. Counts and ratios read 0 and object fields null when
 * absent. The Gson SerializedName annotation binds the JSON key code to codeX, and the fields
 * typed Object or List<?> accept whatever JSON shape arrives, so callers must check types before
 * casting.
 */
package com.iflytek.app_student.modules.homepage.vo.response;

import com.google.gson.annotations.SerializedName;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

import java.util.List;

public class InitStudentInfoResponse extends BaseResponse {

    /**
     * Null until set; check it before reading any counter.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Binds the JSON key code to codeX. Renaming the Java field keeps the binding, while
         * changing the annotation value breaks it.
         */
        @SerializedName("code")
        private Object codeX;
        private String name;
        private String image;
        private String schoolName;
        private String motto;
        /**
         * Stored on its own, not computed from needCompletedTasks, so the count and that list's
         * size can differ.
         */
        private int needCompletedTaskCount;
        private LearnedLastWeekBean learnedLastWeek;
        private int selfCheckLearningCount;
        private int messageCount;
        //预习达成率
        private double homeworkRatio;
        /**
         * Typed Object, so under Gson a JSON number arrives as a Double (1024 becomes 1024.0) and
         * a string as a String; cast only after an instanceof check.
         */
        private Object studentId;
        private int removedWrongTopicCount;
        //待清错题数
        private int needRemovedWrongTopicCount;
        private int graphicStudentCount;
        //待完成
        private List<?> needCompletedTasks;

        /**
         * Null when absent; getIcons returns this same list, not a copy.
         */
        private List<String> icons;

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

        /**
         * Returns the stored double as given; no scale or range is enforced here.
         */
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

        /**
         * Elements have no declared type. Under Gson, JSON objects in this list arrive as generic
         * maps and must be converted before use as task objects.
         */
        public List<?> getNeedCompletedTasks() {
            return needCompletedTasks;
        }

        public void setNeedCompletedTasks(List<?> needCompletedTasks) {
            this.needCompletedTasks = needCompletedTasks;
        }

        /**
         * Only the keys TUE and MON bind here, matched by the exact uppercase field names. Gson
         * drops other days in the JSON, and a missing day reads 0.
         */
        public static class LearnedLastWeekBean {
            private int TUE;
            private int MON;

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
