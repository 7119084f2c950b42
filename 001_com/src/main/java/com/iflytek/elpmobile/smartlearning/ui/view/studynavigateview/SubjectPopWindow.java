package com.iflytek.elpmobile.smartlearning.ui.view.studynavigateview;

import android.content.Context;
import com.iflytek.elpmobile.smartlearning.common.model.CustomBookInfo;
import java.util.List;

public class SubjectPopWindow {
    public SubjectPopWindow(Context arg0, StudyNavigateView arg1) {
    }

    public Object getContentView() {
        return null;
    }

    public void setBookInfos(List<CustomBookInfo> arg0, int arg1) {
    }

    public void dismiss() {
    }
}
