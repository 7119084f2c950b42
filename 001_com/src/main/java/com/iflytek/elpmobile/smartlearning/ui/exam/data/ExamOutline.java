package com.iflytek.elpmobile.smartlearning.ui.exam.data;


public class ExamOutline extends com.iflytek.elpmobile.smartlearning.ui.exam.model.ExamOutline {
    public void setName(String arg0) {
    }

    public void setLevel(String arg0) {
    }

    public void setScore1(float arg0) {
    }

    public void setScore2(float arg0) {
    }

    public void setScore3(float arg0) {
    }

    public void setScore4(float arg0) {
    }

    public void setScore5(float arg0) {
    }

    public void setScore6(float arg0) {
    }

    public void setScore7(float arg0) {
    }

    public String getName() {
        return null;
    }

    public String getId() {
        return null;
    }

    public void setSubjectName(String arg0) {
    }

    public void setExamName(String arg0) {
    }

    public void setScore(int arg0) {
    }

    public void setClassBeatPercent(int arg0) {
    }

    public void setClassLowestScore(int arg0) {
    }

    public void setClassHighestScore(int arg0) {
    }

    public void setGradeBeatPercent(int arg0) {
    }

    public void setGradeLowestScore(int arg0) {
    }

    public void setGradeHighestScore(int arg0) {
    }

    public String getSubjectName() {
        return null;
    }

    public float getScore() {
        return 0;
    }

    public void setExamType(String arg0) {
    }

    public void setScore(float arg0) {
    }

    public void setAverage(float arg0) {
    }

    public void setMaxScore(float arg0) {
    }

    public void setMinScore(float arg0) {
    }

    public void setMedian(float arg0) {
    }

    public void setPassScore(float arg0) {
    }

    public void setFullMark(float arg0) {
    }

    public String getExamId() {
        return null;
    }

    public Object getPaperId() {
        return null;
    }
}
