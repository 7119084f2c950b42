package com.iflytek.elpmobile.community.activity;

import android.widget.Toast;

import com.iflytek.elpmobile.community.manager.CommunityManager;
import com.umeng.comm.core.beans.ImageItem;

import java.util.List;

/**
 * Result of uploading one picked image from the image grid: the stored image items join the
 * screen's list, and the upload progress dialog closes.
 */
class ThumbnailCallback implements CommunityManager.Callback<List<ImageItem>> {
    private final CommunitySendBaseActivity activity;

    ThumbnailCallback(CommunitySendBaseActivity.GridAdapter adapter) {
        this.activity = (CommunitySendBaseActivity) adapter.context;
    }

    @Override
    public void onSuccess(List<ImageItem> result) {
        if (result != null) {
            activity.imageItems.addAll(result);
        }
        activity.dismissLoading();
    }

    @Override
    public void onFailure(String message) {
        activity.dismissLoading();
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
