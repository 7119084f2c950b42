package com.iflytek.elpmobile.smartlearning.ui.base;

/**
 * Clicks on the left and right views of the head bar of the point store screens.
 */
public interface HeadViewClickListener extends HeadViewListener {
}
