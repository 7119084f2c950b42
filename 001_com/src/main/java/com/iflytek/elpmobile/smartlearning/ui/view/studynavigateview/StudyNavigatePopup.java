package com.iflytek.elpmobile.smartlearning.ui.view.studynavigateview;

import com.iflytek.elpmobile.smartlearning.common.model.CustomBookInfo;
import com.iflytek.elpmobile.smartlearning.ui.StudyActivity;
import java.util.List;

public class StudyNavigatePopup {
    public StudyNavigatePopup(StudyActivity arg0, StudyNavigateView arg1) {
    }

    public Object getPopupView() {
        return null;
    }

    public void setBooks(List<CustomBookInfo> arg0, int arg1) {
    }

    public void reset() {
    }
}
