package com.iflytek.elpmobile.smartlearning.mission.view;

import android.content.Context;

import com.iflytek.elpmobile.smartlearning.mission.model.MissionPassingInfo;
import com.iflytek.elpmobile.study.mission.model.MissionPassingPerson;
import com.iflytek.elpmobile.study.mission.view.MissionPassingDialog;

/**
 * The bubble over the passing bar's row for the classmate in that row: the study part's copy of the bar's
 * bubble, given the shell's passing entry.
 */
public class PassingController extends MissionPassingDialog {
    public PassingController(Context context, MissionPassingItemView anchor) {
        super(context, anchor);
    }

    public void setPassingInfo(MissionPassingInfo passingInfo) {
        setPerson(new MissionPassingPerson(passingInfo.getUserName(), passingInfo.getAvatarUrl()));
    }

    public void dismiss() {
        close();
    }
}
