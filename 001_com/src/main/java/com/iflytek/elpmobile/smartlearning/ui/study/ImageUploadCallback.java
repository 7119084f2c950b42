package com.iflytek.elpmobile.smartlearning.ui.study;

import com.iflytek.elpmobile.smartlearning.ui.study.model.SubjectiveAccessoryInfo;

public class ImageUploadCallback {
    public ImageUploadCallback(SummaryStudyActivity arg0, SubjectiveAccessoryInfo arg1, String arg2) {
    }
}
