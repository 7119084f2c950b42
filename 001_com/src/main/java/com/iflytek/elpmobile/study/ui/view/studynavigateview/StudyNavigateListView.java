package com.iflytek.elpmobile.study.ui.view.studynavigateview;

import android.content.Context;
import android.util.AttributeSet;

import com.iflytek.elpmobile.smartlearning.ui.view.studynavigateview.NavigateItemClickListener;

import java.util.List;

/**
 * The horizontal strip of names (the app's study navigation strip) that reports a chosen entry to
 * a StudyNavigateListener.
 */
public class StudyNavigateListView extends com.iflytek.elpmobile.smartlearning.ui.view.studynavigateview.StudyNavigateListView {

    public StudyNavigateListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StudyNavigateListView(Context context, List<String> titles) {
        super(context, titles);
    }

    public void setNavigateListener(final StudyNavigateListener listener) {
        setSelectListener(listener == null ? null : new NavigateItemClickListener() {
            @Override
            public void onNavigationViewItemClick(int position) {
                listener.onNavigateSelected(position);
            }
        });
    }
}
