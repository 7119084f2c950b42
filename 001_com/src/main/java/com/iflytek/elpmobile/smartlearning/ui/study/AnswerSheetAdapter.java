package com.iflytek.elpmobile.smartlearning.ui.study;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.study.adapter.AnswerSheetGridAdapter;
import com.iflytek.elpmobile.study.entities.SummerAnswerSheetInfo;

import java.util.List;

/**
 * The summer homework's answer sheet: one cell per paper with its progress, as the study part's
 * answer sheet grid shows them (AnswerSheetGridAdapter).
 */
public class AnswerSheetAdapter extends AnswerSheetGridAdapter {
    public AnswerSheetAdapter(SummerAnswerSheetActivity activity, List<SummerAnswerSheetInfo> answerList) {
        super(activity, answerList, R.layout.study_lib_summer_answer_sheet_grid_item);
    }
}
