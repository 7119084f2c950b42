package com.iflytek.elpmobile.smartlearning.ui.study;

import android.os.Handler;

public class MaterialHandler extends Handler {
    public MaterialHandler(MaterialQtView arg0) {
    }
}
