package com.iflytek.elpmobile.smartlearning.ui.study.model;

import com.iflytek.elpmobile.smartlearning.engine.network.bean.VacationHomeworkSavaOneAnswerModel;

public class SubjectiveAccessoryInfo extends AccessoryInfo {
    public String getUserAnswerUrl() {
        return null;
    }

    public String getTextUserAnswer() {
        return null;
    }

    public boolean isOfflineAnswer() {
        return false;
    }

    public boolean isOpenAnswer() {
        return false;
    }

    public String getAnswer() {
        return null;
    }

    public void setOfflineAnswer(boolean arg0) {
    }

    public void setSubmitDone(boolean arg0) {
    }

    public void setTextUserAnswer(String arg0) {
    }

    public void setOpenAnswer(boolean arg0) {
    }

    public void setAccessoryIndex(int arg0) {
    }

    public void setAnswer(String arg0) {
    }

    public void setDesc(String arg0) {
    }

    public void setIsMultiTopic(boolean arg0) {
    }

    public void setOptionsSize(int arg0) {
    }

    public void setTopicId(String arg0) {
    }

    public void setTopicIndex(int arg0) {
    }

    public void setUserAnswerModel(VacationHomeworkSavaOneAnswerModel arg0) {
    }
}
