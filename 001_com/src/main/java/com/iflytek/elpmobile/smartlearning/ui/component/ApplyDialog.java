package com.iflytek.elpmobile.smartlearning.ui.component;

import com.iflytek.elpmobile.smartlearning.common.model.ApplyInfo;
import com.iflytek.elpmobile.smartlearning.ui.TopicParseActivity;

public class ApplyDialog {
    public ApplyDialog(TopicParseActivity arg0) {
    }

    public void setOnApplySucceedListener(TopicParseActivity arg0) {
    }

    public void setApplyInfo(ApplyInfo arg0) {
    }

    public boolean isShowing() {
        return false;
    }
}
