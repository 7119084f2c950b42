package com.iflytek.elpmobile.community.activity;

import android.view.View;

/**
 * Click on the delete mark of a picked image: the image (and its uploaded item, when there is
 * one) leaves the lists, then the grid, the preview pager and the send button are refreshed. The
 * cell's position is the view tag; cell 0 is the add button and is never removed.
 */
class DeleteClickListener implements View.OnClickListener {
    private final CommunitySendBaseActivity.GridAdapter adapter;
    private final CommunitySendBaseActivity activity;

    DeleteClickListener(CommunitySendBaseActivity.GridAdapter adapter) {
        this.adapter = adapter;
        this.activity = (CommunitySendBaseActivity) adapter.context;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (!(tag instanceof Integer)) {
            return;
        }
        int position = (Integer) tag;
        if (position <= 0 || position >= activity.imageUris.size()) {
            return;
        }
        activity.imageUris.remove(position);
        // Image items are kept in picking order behind the placeholder, one per picked image.
        int itemIndex = position - 1;
        if (itemIndex < activity.imageItems.size()) {
            activity.imageItems.remove(itemIndex);
        }
        adapter.notifyDataSetChanged();
        activity.refreshPreview();
        activity.updateSendButton();
    }
}
