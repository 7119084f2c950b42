/*
 * Holds student user data as plain fields with getters and setters, plus two nested beans: one for
 * each pending homework task and one holding seven per-day counts. Four getters (image, name,
 * class id and school id) do not return their own fields. They read the framework user manager at
 * call time, so values stored through those setters are kept but never come back out through these
 * getters.
 */
package com.iflytek.newclass.app_student.plugin.user_manager.student.model;

import com.iflytek.newclass.app_student.plugin.user_manager.common.model.BaseUserModel;

import java.util.List;

/**
 * 学生端用户信息
 */

public class StudentUserModel extends BaseUserModel {
    /**
     * Written by setImage but not read by getImage, which derives the avatar from the framework
     * user manager.
     */
    private String image;
    /**
     * Written by setName; getName returns the framework user's name instead.
     */
    private String name;
    private String clazzName;
    /**
     * Written by setClazzId; getClazzId returns the framework's class id instead.
     */
    private String clazzId;
    /**
     * Written by setSchoolId; getSchoolId returns the framework's school id instead.
     */
    private String schoolId;
    private String schoolName;
    private String motto;
    /**
     * These counters are plain ints that stay 0 until their setters run.
     */
    private int messageCount;
    private int graphicStudentCount;
    /**
     * A double that stays 0.0 until setHomeworkRatio is called.
     */
    private double homeworkRatio;
    private int selfCheckLearningCount;
    private int removedWrongTopicCount;
    private int needRemovedWrongTopicCount;
    private int needCompletedTaskCount;
    /**
     * Null until setNeedCompletedTasks runs. The getter hands back the same list reference, so
     * changes a caller makes to it show up here.
     */
    private List<NeedCompletedTasksBean> needCompletedTasks;//待完成任务

    /**
     * Null until set; holds seven day counts.
     */
    private LearnedLastWeekBean learnedLastWeek;

    /**
     * Null until setIcons runs; stored and returned by reference.
     */
    private List<String> icons;

    public int getGraphicStudentCount() {
        return graphicStudentCount;
    }

    public void setGraphicStudentCount(int graphicStudentCount) {
        this.graphicStudentCount = graphicStudentCount;
    }

    public double getHomeworkRatio() {
        return homeworkRatio;
    }

    public void setHomeworkRatio(double homeworkRatio) {
        this.homeworkRatio = homeworkRatio;
    }

    /**
     * Picks the avatar by the framework's role flags, the same way UserManager.getImage does. For
     * example, a parent with a null avatar gets "".
     */
    public String getImage() {
        String image;
        // The student check runs first, so if both flags are true, the student avatar wins.
        if(com.iflytek.elpmobile.framework.entities.user.UserManager.getInstance().isStudent()){
            image= com.iflytek.elpmobile.framework.entities.user.UserManager.getInstance().getStudentInfo().getUserInfo().getAvatar();
        }else if(com.iflytek.elpmobile.framework.entities.user.UserManager.getInstance().isParent()){
            image= com.iflytek.elpmobile.framework.entities.user.UserManager.getInstance().getParentInfo().getUserInfo().getAvatar();
        }else{
            image="";
        }
        return image == null ? "" : image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public LearnedLastWeekBean getLearnedLastWeek() {
        return learnedLastWeek;
    }

    public void setLearnedLastWeek(LearnedLastWeekBean learnedLastWeek) {
        this.learnedLastWeek = learnedLastWeek;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public String getMotto() {
        return motto;
    }

    public void setMotto(String motto) {
        this.motto = motto;
    }


    /**
     * Ignores the name field and returns the framework user's current name.
     */
    public String getName() {
        return com.iflytek.elpmobile.framework.entities.user.UserManager.getInstance().getName();
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNeedCompletedTaskCount() {
        return needCompletedTaskCount;
    }

    public void setNeedCompletedTaskCount(int needCompletedTaskCount) {
        this.needCompletedTaskCount = needCompletedTaskCount;
    }

    public int getNeedRemovedWrongTopicCount() {
        return needRemovedWrongTopicCount;
    }

    public void setNeedRemovedWrongTopicCount(int needRemovedWrongTopicCount) {
        this.needRemovedWrongTopicCount = needRemovedWrongTopicCount;
    }

    public int getRemovedWrongTopicCount() {
        return removedWrongTopicCount;
    }

    public void setRemovedWrongTopicCount(int removedWrongTopicCount) {
        this.removedWrongTopicCount = removedWrongTopicCount;
    }

    /**
     * Ignores the clazzId field and returns the framework's getClassID value.
     */
    public String getClazzId() {
        return com.iflytek.elpmobile.framework.entities.user.UserManager.getInstance().getClassID();
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
    }

    public String getClazzName() {
        return clazzName;
    }

    public void setClazzName(String clazzName) {
        this.clazzName = clazzName;
    }

    /**
     * Ignores the schoolId field and returns the framework's getSchoolID value.
     */
    public String getSchoolId() {
        return com.iflytek.elpmobile.framework.entities.user.UserManager.getInstance().getSchoolID();
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public int getSelfCheckLearningCount() {
        return selfCheckLearningCount;
    }

    public void setSelfCheckLearningCount(int selfCheckLearningCount) {
        this.selfCheckLearningCount = selfCheckLearningCount;
    }

    public List<String> getIcons() {
        return icons;
    }

    public void setIcons(List<String> icons) {
        this.icons = icons;
    }

    public List<NeedCompletedTasksBean> getNeedCompletedTasks() {
        return needCompletedTasks;
    }

    public void setNeedCompletedTasks(List<NeedCompletedTasksBean> needCompletedTasks) {
        this.needCompletedTasks = needCompletedTasks;
    }

    /**
     * One pending homework entry with type, id, subject name and a submit count that defaults to
     * 0.
     */
    public static class NeedCompletedTasksBean {
        private String homeworkType;
        private String homeworkId;
        private String subjectName;
        private int submitCount;

        public String getHomeworkType() {
            return homeworkType;
        }

        public void setHomeworkType(String homeworkType) {
            this.homeworkType = homeworkType;
        }

        public String getHomeworkId() {
            return homeworkId;
        }

        public void setHomeworkId(String homeworkId) {
            this.homeworkId = homeworkId;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public int getSubmitCount() {
            return submitCount;
        }

        public void setSubmitCount(int submitCount) {
            this.submitCount = submitCount;
        }
    }

    /**
     * Seven int counts, each set through the constructor or its own setter.
     */
    public static class LearnedLastWeekBean {
        private int MON;
        private int TUE;
        private int WEN;
        private int THR;
        private int FRI;
        private int SAT;
        private int SUN;

        /**
         * Arguments map in order to MON, TUE, WEN, THR, FRI, SAT and SUN, so new
         * LearnedLastWeekBean(1,2,3,4,5,6,7) gives MON=1 and SUN=7. It is the only constructor
         * declared, so the class has no no-argument constructor.
         */
        public LearnedLastWeekBean(int m,int t,int w,int th,int f,int s,int su) {
            this.MON = m;
            this.TUE=t;
            this.WEN=w;
            this.THR=th;
            this.FRI=f;
            this.SAT=s;
            this.SUN=su;
        }

        public int getMON() {
            return MON;
        }

        public void setMON(int MON) {
            this.MON = MON;
        }

        public int getTUE() {
            return TUE;
        }

        public void setTUE(int TUE) {
            this.TUE = TUE;
        }

        public int getWEN() {
            return WEN;
        }

        public void setWEN(int WEN) {
            this.WEN = WEN;
        }

        public int getTHR() {
            return THR;
        }

        public void setTHR(int THR) {
            this.THR = THR;
        }

        public int getFRI() {
            return FRI;
        }

        public void setFRI(int FRI) {
            this.FRI = FRI;
        }

        public int getSAT() {
            return SAT;
        }

        public void setSAT(int SAT) {
            this.SAT = SAT;
        }

        public int getSUN() {
            return SUN;
        }

        public void setSUN(int SUN) {
            this.SUN = SUN;
        }
    }
}
