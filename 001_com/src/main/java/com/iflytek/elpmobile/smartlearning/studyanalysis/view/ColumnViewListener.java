package com.iflytek.elpmobile.smartlearning.studyanalysis.view;

public interface ColumnViewListener {
    void onColumnDrawn();
}
