/*
 * Shows a thread's single picture in a rounded image view and opens the full-screen preview when
 * it is tapped. initView inflates the layout and wires the click. updateView runs on each bind: it
 * sets clickability from the thread's options, loads the first cover image or else the first plain
 * image, and rebuilds the inherited imageInfos list with one entry. onClick takes that entry, adds
 * the view's current size and window position, and hands it to ImagePreviewActivity, so a tap
 * opens nothing until updateView has filled the list.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.iflytek.elpmobile.framework.ui.widget.nineGirdImage.ImageInfo;
import com.iflytek.elpmobile.framework.ui.widget.preview.ImagePreviewActivity;
import com.iflytek.elpmobile.framework.ui.widget.roundimageview.RoundedImageView;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.listener.PageCallback;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.ImageThreadItemView;
import com.iflytek.elpmobile.smartlearning.ui.community.model.ImageClickType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 只有图片的显示
 */
public class SinglePicItemView<T> extends ImageThreadItemView implements View.OnClickListener {

    public RoundedImageView image;

    public SinglePicItemView(Context context, Object t, PageCallback pageCallback) {
        super(context, t, pageCallback);
    }

    @Override
    public void initView() {
        inflate(getContext(), R.layout.community_pic_only_layout, this);
        image = (RoundedImageView) findViewById(R.id.community_pic_only_img);
        image.setOnClickListener(this);
    }

    @Override
    public void updateView() {
        // When imgClick equals the DISABLE define, the listener is removed and clickable is
        // cleared. Otherwise the listener is set again, which on Android also makes the view
        // clickable once more, so a recycled view that was disabled for one thread responds for
        // the next.
        if (mThreadInfo.options != null && ImageClickType.DISABLE.getDefine() == mThreadInfo.options.imgClick) {
            image.setOnClickListener(null);
            image.setClickable(false);
        } else {
            image.setOnClickListener(this);
        }
        if (mThreadInfo.mixContent != null) {
            String url = "";
            // Cleared on each bind so entries from a previously bound thread don't pile up. When
            // mixContent is null, the list is cleared and the image hidden.
            imageInfos.clear();
            image.setVisibility(View.VISIBLE);
            ImageInfo imageInfo = new ImageInfo();
            // Cover images come first: the first cover gives its original URL for the large image
            // and its thumbnailX120 as the thumbnail. Only when there is no cover is the first
            // plain image used, for both.
            if (mThreadInfo.mixContent.coverImages != null && mThreadInfo.mixContent.coverImages.size() > 0) {
                url = mThreadInfo.mixContent.coverImages.get(0).originalUrl;
                imageInfo.thumbnailUrl = mThreadInfo.mixContent.coverImages.get(0).thumbnailX120;
                loadImage(image, mThreadInfo, url);
            } else if (mThreadInfo.mixContent.images != null && mThreadInfo.mixContent.images.size() > 0) {
                url = mThreadInfo.mixContent.images.get(0);
                imageInfo.thumbnailUrl = url;
                loadImage(image, mThreadInfo, url);
            }
            imageInfo.bigImageUrl = url;
            imageInfos.add(imageInfo);
        } else {
            image.setVisibility(View.GONE);
            imageInfos.clear();
        }
    }

    @Override
    public void onClick(View view) {
        if (mThreadInfo == null || getContext() == null) return;
        // Only the first entry is sent, since this view shows at most one picture.
        if (view == image && imageInfos.size() > 0) {
            List<ImageInfo> imageInfoList = new ArrayList<>();
            ImageInfo imageInfo = imageInfos.get(0);
            imageInfo.imageViewWidth = image.getWidth();
            imageInfo.imageViewHeight = image.getHeight();
            // getLocationInWindow fills [x, y], and y is then shifted up by the inherited
            // statusBarHeight. For example, a view at window y 300 with a 60 px bar is sent as
            // 240.
            int[] location = new int[2];
            image.getLocationInWindow(location);
            imageInfo.imageViewX = location[0]; // 获取ImageView当前location在窗口的绝对横坐标
            imageInfo.imageViewY = location[1] - statusBarHeight; // 获取ImageView当前location在窗口的绝对纵坐标
            imageInfoList.add(imageInfo);
            collectThread(mThreadInfo);
            Intent intent = new Intent(getContext(), ImagePreviewActivity.class);
            Bundle bundle = new Bundle();
            // ArrayList is Serializable, and the ImageInfo entries must be serializable as well
            // when the bundle is written.
            bundle.putSerializable("IMAGE_INFO", (Serializable) imageInfoList);
            intent.putExtras(bundle);
            // Right after starting the activity, the default transition is replaced with none.
            // This cast needs the context to be an Activity and throws ClassCastException
            // otherwise.
            getContext().startActivity(intent);
            ((Activity)getContext()).overridePendingTransition(0, 0);
        }
    }
}
