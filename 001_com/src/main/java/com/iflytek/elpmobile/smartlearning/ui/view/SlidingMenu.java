package com.iflytek.elpmobile.smartlearning.ui.view;

import android.app.Activity;

import com.iflytek.elpmobile.smartlearning.R;

/**
 * The knowledge-card page's side menu: the study part's sliding menu with that page's settings (the shadow,
 * the offset and the fade, as the study part's card page sets them) and this page's menu (the card's title,
 * study again, back), attached to the activity's window.
 */
public class SlidingMenu extends com.iflytek.elpmobile.study.ui.view.SlidingMenu {

    public SlidingMenu(Activity activity) {
        super(activity);
    }

    public void setTouchModeAbove(int touchMode) {
        setTouchMode(touchMode);
    }

    public void setShadowWidth() {
        setShadowWidthRes(R.dimen.px8);
    }

    public void setShadowDrawable() {
        setShadowDrawable(R.drawable.right_shadow_menu);
    }

    public void setBehindOffset() {
        setBehindOffsetRes(R.dimen.px370);
    }

    public void setFadeDegree() {
        setFadeDegree(0.5f);
    }

    public void attachToActivity(Activity activity) {
        attachToActivity(activity, SLIDING_CONTENT);
    }

    public void setMenu() {
        setMenu(R.layout.card_study_slide_menu);
    }
}
