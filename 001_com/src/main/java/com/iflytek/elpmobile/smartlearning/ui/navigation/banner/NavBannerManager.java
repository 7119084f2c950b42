package com.iflytek.elpmobile.smartlearning.ui.navigation.banner;

import com.iflytek.elpmobile.smartlearning.ui.exam.ExamFragment;
import com.iflytek.elpmobile.smartlearning.ui.navigation.fragment.MainEnterFragment;

public class NavBannerManager {
    public static NavBannerManager getInstance() {
        return null;
    }
    public void requestBanner(ExamFragment arg0) {
    }

    public void requestBanner(MainEnterFragment arg0) {
    }
}
