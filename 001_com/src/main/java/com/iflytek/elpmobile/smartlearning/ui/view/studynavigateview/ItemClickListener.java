package com.iflytek.elpmobile.smartlearning.ui.view.studynavigateview;

public class ItemClickListener {
    public ItemClickListener(StudyNavigateListView arg0, int arg1) {
    }
}
