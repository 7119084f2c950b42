package com.iflytek.elpmobile.smartlearning.ui.view.studynavigateview;

/** Told which item of a navigation bar was tapped. */
public interface NavigateItemClickListener extends NavigateItemListener {
}
