package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.app.Activity;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.ClassCompare;
import java.util.ArrayList;

public class ClassCompareView {
    public ClassCompareView(Activity arg0) {
    }

    public void setClassCompares(ArrayList<ClassCompare> arg0, int arg1) {
    }

    public void setEnabled(boolean arg0) {
    }

    public void setListener(AllSubjectsExamReportFragment arg0) {
    }

    public void showPanel() {
    }

    public void hidePanel() {
    }

    public void setVisibility(int arg0) {
    }

    public void showActionButton() {
    }
}
