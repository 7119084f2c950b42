package com.iflytek.elpmobile.paper.ui.learningresource.homeView.brush;

import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;

public class BrushingModel {

    private CommonTopicPackageQuestion mCommonTopicPackageQuestion;
    private int mIndex;
    private String mSubjectCode;
    private String mSubjectName;

    public CommonTopicPackageQuestion getmCommonTopicPackageQuestion() {
        return mCommonTopicPackageQuestion;
    }

    public int getmIndex() {
        return mIndex;
    }

    public String getmSubjectCode() {
        return mSubjectCode;
    }

    public String getmSubjectName() {
        return mSubjectName;
    }

    public void setmCommonTopicPackageQuestion(CommonTopicPackageQuestion arg0) {
        this.mCommonTopicPackageQuestion = arg0;
    }

    public void setmIndex(int arg0) {
        this.mIndex = arg0;
    }

    public void setmSubjectCode(String arg0) {
        this.mSubjectCode = arg0;
    }

    public void setmSubjectName(String arg0) {
        this.mSubjectName = arg0;
    }
}
