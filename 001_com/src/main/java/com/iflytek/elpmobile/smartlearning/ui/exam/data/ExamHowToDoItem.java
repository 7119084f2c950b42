package com.iflytek.elpmobile.smartlearning.ui.exam.data;

public class ExamHowToDoItem {
    public void setScore(float arg0) {
    }

    public void setSuggestion(String arg0) {
    }

    public void setSubjectName(String arg0) {
    }
}
