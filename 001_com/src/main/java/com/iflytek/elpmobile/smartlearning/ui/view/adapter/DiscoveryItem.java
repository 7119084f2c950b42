package com.iflytek.elpmobile.smartlearning.ui.view.adapter;

import com.iflytek.elpmobile.smartlearning.composition.ui.CompositionActivity;
import com.iflytek.elpmobile.smartlearning.locker.setting.LockerSettingActivity;
import com.iflytek.elpmobile.smartlearning.ui.StudyActivity;
import com.iflytek.elpmobile.smartlearning.ui.constellation.ConstellationQuestionActivity;
import com.iflytek.elpmobile.smartlearning.ui.homework.HomeworkActivity;
import com.iflytek.elpmobile.smartlearning.videostudy.VideoStudyActivity;

public class DiscoveryItem {
    public DiscoveryItem(int arg0, String arg1, Class<StudyActivity> arg2) {
    }

    public DiscoveryItem(int arg0, String arg1, Class<HomeworkActivity> arg2) {
    }

    public DiscoveryItem(int arg0, String arg1, Class<VideoStudyActivity> arg2) {
    }

    public DiscoveryItem(int arg0, String arg1, Class<CompositionActivity> arg2) {
    }

    public DiscoveryItem(int arg0, String arg1, Class<ConstellationQuestionActivity> arg2) {
    }

    public DiscoveryItem(int arg0, String arg1, Class<LockerSettingActivity> arg2) {
    }
}
