package com.iflytek.elpmobile.smartlearning.ui.navigation.fragment;

import android.content.Intent;
import android.view.View;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.pk.PKArenaActivity;
import com.iflytek.elpmobile.smartlearning.pointstore.PointStoreActivity;
import com.iflytek.elpmobile.smartlearning.ui.StudyActivity;
import com.iflytek.elpmobile.smartlearning.videostudy.VideoStudyActivity;

/**
 * An entry of the main page's row (tagged with its label's string id) opens its screen: study, the excellent
 * courses, the points store, PK. The ranking is an exam's: it has no screen of its own to open from here.
 */
public class NavItemClickListener implements View.OnClickListener {
    private final MainEnterFragment fragment;

    public NavItemClickListener(MainEnterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int label = (Integer) v.getTag();
        Class<?> screen = null;
        if (label == R.string.main_nav_study) {
            screen = StudyActivity.class;
        } else if (label == R.string.main_nav_excellent_course) {
            screen = VideoStudyActivity.class;
        } else if (label == R.string.main_nav_point_store) {
            screen = PointStoreActivity.class;
        } else if (label == R.string.main_nav_pk) {
            screen = PKArenaActivity.class;
        }
        if (screen != null) {
            fragment.startActivity(new Intent(fragment.getActivity(), screen));
        }
    }
}
