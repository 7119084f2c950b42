package com.iflytek.elpmobile.smartlearning.mission.view;

import android.widget.ImageView;

import com.iflytek.elpmobile.smartlearning.mission.MissionPassActivity;
import com.iflytek.elpmobile.study.mission.view.ActionPopupWindow;

/** The mission list's header menu: the study part's copy of the page's menu, dropped down below the menu button. */
public class MissionMenu extends ActionPopupWindow {
    public MissionMenu(MissionPassActivity activity, ImageView anchor) {
        super(activity, anchor);
    }

    public void dismiss() {
        close();
    }
}
