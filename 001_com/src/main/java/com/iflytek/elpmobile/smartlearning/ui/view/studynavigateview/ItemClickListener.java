package com.iflytek.elpmobile.smartlearning.ui.view.studynavigateview;

import android.view.View;

/** A tapped entry of the navigation strip: it is highlighted and the strip's listener is told. */
public class ItemClickListener implements View.OnClickListener {
    private final StudyNavigateListView listView;
    private final int position;

    public ItemClickListener(StudyNavigateListView listView, int position) {
        this.listView = listView;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        listView.highlightItem(position);
        listView.setSelectedPosition(position);
        if (listView.selectListener != null) {
            listView.selectListener.onNavigationViewItemClick(position);
        }
    }
}
