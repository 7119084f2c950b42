package com.iflytek.elpmobile.study.assignment.ui.study.view;

import android.content.Context;
import android.view.View;

import com.iflytek.elpmobile.assignment.ui.component.StudyMorePopup;

/**
 * The "more" menu of the question screen (collect, draft paper, night mode, share, font size),
 * dropped below the screen's "more" button. Rows report their clicks to the item click listener
 * by their view ids.
 */
public class StudyPopupMenu extends StudyMorePopup {

    public StudyPopupMenu(Context context, View anchor) {
        super(context, anchor);
    }

    public void setItemClickListener(View.OnClickListener listener) {
        setClickListener(listener);
    }

    public void setCollected(boolean collected) {
        setCollectState(collected);
    }

    /** The night-mode row offers the mode the screen is not in. */
    public void setDayMode(boolean dayMode) {
        setNightModeState(dayMode);
    }

    @Override
    public void show() {
        if (!isShowing()) {
            updateFontState();
            super.show();
        }
    }

    /** Shows the menu at its anchor unless it is already open. */
    public void showAtAnchor() {
        show();
    }

    /** Shows or hides the menu's anchor button; hiding also closes the menu. */
    public void setVisibility(int visibility) {
        if (mParent != null) {
            mParent.setVisibility(visibility);
        }
        if (visibility != View.VISIBLE) {
            close();
        }
    }
}
