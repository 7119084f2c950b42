package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.content.DialogInterface;

/** "Try the full report of your best subject" accepted: the report pager turns to that subject. */
public class VipDialogCallback implements DialogInterface.OnClickListener {
    private final ExamFragment fragment;

    public VipDialogCallback(ExamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (fragment.mViewPager != null && fragment.mHighestSubjectIndex >= 0) {
            fragment.mViewPager.setCurrentItem(fragment.mHighestSubjectIndex, true);
        }
    }
}
