package com.iflytek.elpmobile.smartlearning.ui.study;

import com.iflytek.elpmobile.smartlearning.ui.study.model.AccessoryInfo;
import com.iflytek.elpmobile.smartlearning.ui.study.model.ActivityType;
import java.util.ArrayList;

public class AnswerSheetDialog {
    public AnswerSheetDialog(BaseQuestionActivity arg0) {
    }

    public void setOnItemClickListener(BaseQuestionActivity arg0) {
    }

    public void setOnDismissListener(BaseQuestionActivity arg0) {
    }

    public void show(ArrayList<AccessoryInfo> arg0, ActivityType arg1) {
    }

    public void dismiss() {
    }
}
