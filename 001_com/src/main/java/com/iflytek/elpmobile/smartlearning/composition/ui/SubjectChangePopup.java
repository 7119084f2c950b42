package com.iflytek.elpmobile.smartlearning.composition.ui;

import android.support.v4.app.FragmentActivity;

import android.widget.RelativeLayout;
import com.iflytek.elpmobile.smartlearning.ui.album.AlbumActivity;
import com.iflytek.elpmobile.smartlearning.ui.exam.ExamFragment;
import com.iflytek.elpmobile.smartlearning.ui.view.studynavigateview.StudyNavigateView;

public class SubjectChangePopup {
    public SubjectChangePopup(FragmentActivity arg0, int arg1) {
    }

    public SubjectChangePopup(AlbumActivity arg0, int arg1) {
    }

    public boolean isShowing() {
        return false;
    }

    public void dismiss() {
    }

    public void show(StudyNavigateView arg0, String[] arg1, int arg2, ExamFragment arg3) {
    }

    public Object getListView() {
        return null;
    }

    public void show(RelativeLayout arg0, String[] arg1, int arg2, AlbumActivity arg3) {
    }

    public void show(CompositionTitle arg0, String[] arg1, int arg2, CompositionPageFragment arg3) {
    }

    public void show(StudyNavigateView arg0, String[] arg1, int arg2, CompositionPageFragment arg3) {
    }
}
