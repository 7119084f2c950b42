package com.iflytek.elpmobile.smartlearning.ui.study.model;

import com.iflytek.elpmobile.smartlearning.engine.network.bean.VacationHomeworkSavaOneAnswerModel;
import java.util.ArrayList;

public class ChoiceAccessoryInfo extends AccessoryInfo {
    public int getUserAnswerIndex() {
        return 0;
    }

    public ArrayList<OptionInfo> getOptions() {
        return null;
    }

    public void setAccessoryIndex(int arg0) {
    }

    public void setAnswerIndex(int arg0) {
    }

    public void setDesc(String arg0) {
    }

    public void setIsMultiTopic(boolean arg0) {
    }

    public void setOptions(ArrayList<OptionInfo> arg0) {
    }

    public void setOptionsSize(int arg0) {
    }

    public void setTopicId(String arg0) {
    }

    public void setTopicIndex(int arg0) {
    }

    public void setUserAnswerModel(VacationHomeworkSavaOneAnswerModel arg0) {
    }

    public void setUserAnswerIndex(int arg0) {
    }
}
