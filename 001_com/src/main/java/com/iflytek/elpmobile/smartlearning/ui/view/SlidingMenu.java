package com.iflytek.elpmobile.smartlearning.ui.view;

import com.iflytek.elpmobile.smartlearning.ui.study.CardStudyActivity;

public class SlidingMenu {
    public SlidingMenu(CardStudyActivity arg0) {
    }

    public void setMode(int arg0) {
    }

    public void setTouchModeAbove(int arg0) {
    }

    public void setShadowWidth() {
    }

    public void setShadowDrawable() {
    }

    public void setBehindOffset() {
    }

    public void setFadeDegree() {
    }

    public void attachToActivity(CardStudyActivity arg0) {
    }

    public void setMenu() {
    }

    public Object setSlidingEnabled(boolean arg0) {
        return null;
    }
}
