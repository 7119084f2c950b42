package com.iflytek.elpmobile.smartlearning.mission.view;

import android.content.Context;
import com.iflytek.elpmobile.smartlearning.mission.model.MissionPassingInfo;

public class PassingController {
    public PassingController(Context arg0, MissionPassingItemView arg1) {
    }

    public boolean isShowing() {
        return false;
    }

    public void setPassingInfo(MissionPassingInfo arg0) {
    }

    public void show() {
    }

    public void dismiss() {
    }
}
