package com.iflytek.elpmobile.smartlearning.anim;

import android.view.animation.Animation;

import com.iflytek.elpmobile.smartlearning.ui.Alading_Start_Slide;

public class PointPathAnimation extends Animation {

    public PointPathAnimation(Alading_Start_Slide arg0, FloatPoint arg1, FloatPoint arg2, FloatPoint arg3, FloatPoint arg4) {
    }
}
