package com.iflytek.elpmobile.community.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

/**
 * Click on a cell of the image grid. The cell's position is its view tag: cell 0 (the add button)
 * opens the system picker with request code 2000, any other cell opens the preview pager at that
 * image.
 */
class ImageClickListener implements View.OnClickListener {
    static final int REQUEST_PICK_IMAGE = 2000;

    private final CommunitySendBaseActivity activity;

    ImageClickListener(CommunitySendBaseActivity.GridAdapter adapter) {
        this.activity = (CommunitySendBaseActivity) adapter.context;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        int position = tag instanceof Integer ? (Integer) tag : 0;
        if (position == 0) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, "没有可用的相册", Toast.LENGTH_SHORT).show();
            }
        } else if (activity.previewPager.getAdapter() != null
                && position - 1 < activity.previewPager.getAdapter().getCount()) {
            activity.previewPager.setVisibility(View.VISIBLE);
            activity.previewPager.setCurrentItem(position - 1);
            activity.viewState = CommunitySendBaseActivity.STATE_PREVIEW;
        }
    }
}
