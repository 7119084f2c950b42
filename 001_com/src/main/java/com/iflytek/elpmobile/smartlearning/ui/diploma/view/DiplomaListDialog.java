package com.iflytek.elpmobile.smartlearning.ui.diploma.view;

import android.content.Context;
import com.iflytek.elpmobile.smartlearning.ui.diploma.model.DiplomaInfo;
import java.util.List;

public class DiplomaListDialog {
    public DiplomaListDialog(Context arg0) {
    }

    public void setDiplomaList(List<DiplomaInfo> arg0, String arg1, String arg2, long arg3) {
    }

    public void show() {
    }
}
