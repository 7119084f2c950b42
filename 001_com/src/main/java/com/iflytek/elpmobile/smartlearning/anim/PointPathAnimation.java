package com.iflytek.elpmobile.smartlearning.anim;

import com.iflytek.elpmobile.smartlearning.ui.Alading_Start_Slide;

public class PointPathAnimation {
    public void setRepeatCount(int arg0) {
    }

    public void setRepeatMode(int arg0) {
    }
    public PointPathAnimation(Alading_Start_Slide arg0, FloatPoint arg1, FloatPoint arg2, FloatPoint arg3, FloatPoint arg4) {
    }
}
