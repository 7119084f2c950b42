package com.iflytek.elpmobile.smartlearning.ui.errorbook;

import com.iflytek.elpmobile.study.errorbook.widget.slider.paperItem.PaperSelectListener;

import android.os.Bundle;

public interface PaperListFragment {
    void setArguments(Bundle arg0);

    public interface PaperSelectListener {
    }
    void setPaperSelectListener(PaperSelectListener arg0);
}
