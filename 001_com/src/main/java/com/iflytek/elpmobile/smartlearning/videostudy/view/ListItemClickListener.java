package com.iflytek.elpmobile.smartlearning.videostudy.view;

import android.view.View;

import android.widget.AdapterView;

public class ListItemClickListener implements AdapterView.OnItemClickListener {
    public ListItemClickListener(VideoStudyPageView arg0) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
