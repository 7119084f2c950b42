package com.iflytek.elpmobile.smartlearning.ui.diploma.view;

import android.content.Context;
import com.iflytek.elpmobile.smartlearning.ui.diploma.model.DiplomaInfo;

public class DiplomaDialog {
    public DiplomaDialog(Context arg0) {
    }

    public void setDiplomaInfo(DiplomaInfo arg0, long arg1) {
    }

    public void show() {
    }
}
