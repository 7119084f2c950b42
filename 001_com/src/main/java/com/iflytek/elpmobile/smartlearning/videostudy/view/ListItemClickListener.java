package com.iflytek.elpmobile.smartlearning.videostudy.view;

import android.view.View;
import android.widget.AdapterView;

/** A part of the part list was tapped: its videos are asked for. */
public class ListItemClickListener implements AdapterView.OnItemClickListener {

    private final VideoStudyPageView page;

    public ListItemClickListener(VideoStudyPageView page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VideoStudyPageView.onPartItemClicked(page, position);
    }
}
