package com.iflytek.elpmobile.smartlearning.mission.view;

import android.widget.ImageView;
import com.iflytek.elpmobile.smartlearning.mission.MissionPassActivity;

public class MissionMenu {
    public MissionMenu(MissionPassActivity arg0, ImageView arg1) {
    }

    public boolean isShowing() {
        return false;
    }

    public void dismiss() {
    }

    public void show() {
    }
}
