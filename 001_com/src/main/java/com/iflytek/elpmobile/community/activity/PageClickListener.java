package com.iflytek.elpmobile.community.activity;

import android.content.Context;
import android.view.View;

/**
 * Tap on a page of the preview pager: hides the pager and returns to editing.
 */
class PageClickListener implements View.OnClickListener {

    PageClickListener(CommunitySendBaseActivity.PreviewPagerAdapter adapter) {
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        if (context instanceof CommunitySendBaseActivity) {
            CommunitySendBaseActivity activity = (CommunitySendBaseActivity) context;
            activity.previewPager.setVisibility(View.GONE);
            activity.viewState = CommunitySendBaseActivity.STATE_EDITING;
        }
    }
}
