package com.iflytek.elpmobile.framework.model;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MutiChoiceAccessoryInfo extends AccessoryInfo {
    private static final long serialVersionUID = 2527749699199736787L;
    private List<Integer> userAnswerIndexArray = new ArrayList<>(); //用户答案的索引数组
    private List<Integer> answerIndexArray = new ArrayList<>();
    private ArrayList<OptionInfo> options;

    public List<Integer> getUserAnswerIndexArray() {
        return userAnswerIndexArray;
    }

    /**
     * Keeps the given list itself and sorts it in place, so the caller's list is reordered too.
     * The answer text then becomes option ids joined in index order. For example, [2,0] yields the
     * id of option 0 followed by that of option 2. Every index must be a valid option position.
     */
    public void setUserAnswerIndexArray(List<Integer> mulitIndexArray) {
        this.userAnswerIndexArray = mulitIndexArray;
        Collections.sort(mulitIndexArray);

        // Created lazily so setText below always has a target.
        if(userAnswerModel == null){
            userAnswerModel = new VacationHomeworkSavaOneAnswerModel();
        }
        // With no options, the answer text keeps its old value even though the indices changed.
        if(options != null && options.size() > 0){
            StringBuilder optionIds = new StringBuilder();
            for (int index : mulitIndexArray) {
                optionIds.append(options.get(index).getId());
            }
            userAnswerModel.setText(optionIds.toString());
        }
    }

    public List<Integer> getAnswerIndexArray() {
        return answerIndexArray;
    }

    public void setAnswerIndexArray(List<Integer> muilAnswerIndexArray) {
        this.answerIndexArray = muilAnswerIndexArray;
    }

    public ArrayList<OptionInfo> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<OptionInfo> options) {
        this.options = options;
    }
}
