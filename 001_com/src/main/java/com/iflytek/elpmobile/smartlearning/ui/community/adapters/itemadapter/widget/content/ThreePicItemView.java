/*
 * Shows a thread as an expandable text line above up to three pictures, and opens the full-screen
 * preview at the tapped picture. The constructor keeps the expand-state array it is given, and
 * initView inflates the layout and finds the four views. updateView runs on each bind: it sets the
 * title's button and the pictures' clickability from the thread's options, picks the title or else
 * the body text, then rebuilds the inherited imageInfos list in the same order as the three views.
 * onClick depends on that order, because the tapped view's index is the index of its entry in the
 * list sent to ImagePreviewActivity.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;

import com.iflytek.elpmobile.framework.ui.widget.nineGirdImage.ImageInfo;
import com.iflytek.elpmobile.framework.ui.widget.preview.ImagePreviewActivity;
import com.iflytek.elpmobile.framework.ui.widget.roundimageview.RoundedImageView;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.listener.PageCallback;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.ExpandableTextView;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.ImageThreadItemView;
import com.iflytek.elpmobile.smartlearning.ui.community.model.ClickType;
import com.iflytek.elpmobile.smartlearning.ui.community.model.ImageClickType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 三图
 */
public class ThreePicItemView<T> extends ImageThreadItemView implements View.OnClickListener {

    public RoundedImageView firstImage;
    public RoundedImageView secondImage;
    public RoundedImageView thirdImage;
    public ExpandableTextView title;
    /**
     * Not created here: the same array given to the constructor is passed with mPosition to the
     * title's bindState on every bind.
     */
    private SparseBooleanArray expandStates;

    public ThreePicItemView(Context context, T t, PageCallback pageCallback, SparseBooleanArray expandStates) {
        super(context, t, pageCallback);
        this.expandStates = expandStates;
    }

    @Override
    public void initView() {
        inflate(getContext(), R.layout.community_content_bottom_3pic_layout, this);
        firstImage = (RoundedImageView) findViewById(R.id.hot_thread_style2_img1);
        secondImage = (RoundedImageView) findViewById(R.id.hot_thread_style2_img2);
        thirdImage = (RoundedImageView) findViewById(R.id.hot_thread_style2_img3);
        title = (ExpandableTextView) findViewById(R.id.hot_thread_style2_title);
    }

    @Override
    public void updateView() {
        // With null options this block is skipped, so the title button and the image listeners
        // keep whatever the layout or an earlier bind left.
        if (mThreadInfo.options != null) {
            // A clickType that maps to ClickType.DISABLE passes false to setHideButton, and any
            // value that does not map to DISABLE passes true.
            if (ClickType.DISABLE == ClickType.getDefineByValue(mThreadInfo.options.clickType)) {
                title.setHideButton(false);
            } else {
                title.setHideButton(true);
            }

            // Setting the listeners again also makes the views clickable on Android. This undoes a
            // setClickable(false) left by a disabled thread that was shown earlier in this
            // recycled view.
            if (ImageClickType.DISABLE.getDefine() != mThreadInfo.options.imgClick) {
                firstImage.setOnClickListener(this);
                secondImage.setOnClickListener(this);
                thirdImage.setOnClickListener(this);
            } else {
                firstImage.setOnClickListener(null);
                secondImage.setOnClickListener(null);
                thirdImage.setOnClickListener(null);
                firstImage.setClickable(false);
                secondImage.setClickable(false);
                thirdImage.setClickable(false);
            }
        }
        // The text color is chosen from the read flag before the text is bound: read threads get
        // color_a5a9af and unread ones color_262729.
        if (mThreadInfo.isIsRead()) {
            title.setContentTextColor(getResources().getColor(R.color.color_a5a9af));
        } else {
            title.setContentTextColor(getResources().getColor(R.color.color_262729));
        }
        // The thread title takes precedence over the body text. When both are empty, the text view
        // is removed from the layout.
        if (!TextUtils.isEmpty(mThreadInfo.title)) {
            title.bindState(mThreadInfo.title, expandStates, mPosition);
            title.setVisibility(VISIBLE);
        } else if (mThreadInfo.mixContent != null && !TextUtils.isEmpty(mThreadInfo.mixContent.content)) {
            title.bindState(mThreadInfo.mixContent.content, expandStates, mPosition);
            title.setVisibility(VISIBLE);
        } else {
            title.setVisibility(GONE);
        }
        // Cleared on each bind so old entries don't remain. When mixContent is null, the image
        // views are hidden.
        imageInfos.clear();
        if (mThreadInfo.mixContent != null) {
            // Cover images are preferred, and at most the first three of either list are used.
            // Views with no image in the chosen list are made invisible.
            if (mThreadInfo.mixContent.coverImages != null) {
                // INVISIBLE keeps a slot's space. For example, two cover images fill the first two
                // slots and the third stays blank but still takes room. A non-null but empty cover
                // list makes all three invisible, and the plain images list is not read.
                firstImage.setVisibility(mThreadInfo.mixContent.coverImages.size() > 0 ? VISIBLE : INVISIBLE);
                secondImage.setVisibility(mThreadInfo.mixContent.coverImages.size() > 1 ? VISIBLE : INVISIBLE);
                thirdImage.setVisibility(mThreadInfo.mixContent.coverImages.size() > 2 ? VISIBLE : INVISIBLE);
                // Entries are added in slot order, first to third, so each index matches the view
                // that onClick turns into currentItem. Each entry gets the original URL as the
                // large image and thumbnailX120 as the thumbnail.
                if (mThreadInfo.mixContent.coverImages.size() > 0) {
                    String url = mThreadInfo.mixContent.coverImages.get(0).originalUrl;
                    loadImage(firstImage, mThreadInfo, url);
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.thumbnailUrl = mThreadInfo.mixContent.coverImages.get(0).thumbnailX120;
                    imageInfo.bigImageUrl = url;
                    imageInfos.add(imageInfo);
                }
                if (mThreadInfo.mixContent.coverImages.size() > 1) {
                    String url = mThreadInfo.mixContent.coverImages.get(1).originalUrl;
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.thumbnailUrl = mThreadInfo.mixContent.coverImages.get(1).thumbnailX120;
                    imageInfo.bigImageUrl = url;
                    imageInfos.add(imageInfo);
                    loadImage(secondImage, mThreadInfo, url);
                }
                if (mThreadInfo.mixContent.coverImages.size() > 2) {
                    String url = mThreadInfo.mixContent.coverImages.get(2).originalUrl;
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.thumbnailUrl = mThreadInfo.mixContent.coverImages.get(2).thumbnailX120;
                    imageInfo.bigImageUrl = url;
                    imageInfos.add(imageInfo);
                    loadImage(thirdImage, mThreadInfo, url);
                }
            } else if (mThreadInfo.mixContent.images != null) {
                firstImage.setVisibility(mThreadInfo.mixContent.images.size() > 0 ? VISIBLE : INVISIBLE);
                secondImage.setVisibility(mThreadInfo.mixContent.images.size() > 1 ? VISIBLE : INVISIBLE);
                thirdImage.setVisibility(mThreadInfo.mixContent.images.size() > 2 ? VISIBLE : INVISIBLE);
                if (mThreadInfo.mixContent.images.size() > 0) {
                    String url = mThreadInfo.mixContent.images.get(0);
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.thumbnailUrl = url;
                    imageInfo.bigImageUrl = url;
                    imageInfos.add(imageInfo);
                    loadImage(firstImage, mThreadInfo, url);
                }
                if (mThreadInfo.mixContent.images.size() > 1) {
                    String url = mThreadInfo.mixContent.images.get(1);
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.thumbnailUrl = url;
                    imageInfo.bigImageUrl = url;
                    imageInfos.add(imageInfo);
                    loadImage(secondImage, mThreadInfo, url);
                }
                if (mThreadInfo.mixContent.images.size() > 2) {
                    String url = mThreadInfo.mixContent.images.get(2);
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.thumbnailUrl = url;
                    imageInfo.bigImageUrl = url;
                    imageInfos.add(imageInfo);
                    loadImage(thirdImage, mThreadInfo, url);
                }
            } else {
                // With neither list present, all three views are GONE and give up their space,
                // unlike the INVISIBLE slots above.
                firstImage.setVisibility(GONE);
                secondImage.setVisibility(GONE);
                thirdImage.setVisibility(GONE);
            }
        } else {
            firstImage.setVisibility(GONE);
            secondImage.setVisibility(GONE);
            thirdImage.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (mThreadInfo == null || getContext() == null) return;
        // Nothing opens until updateView has added at least one entry.
        if (imageInfos.size() > 0) {
            // A view that is none of the three leaves the index at 0. Tapping secondImage sends
            // CURRENT_ITEM 1.
            int currentItem = 0;
            if (view == firstImage) {
                currentItem = 0;
            } else if (view == secondImage) {
                currentItem = 1;
            } else if (view == thirdImage) {
                currentItem = 2;
            }
            List<ImageInfo> imageInfoList = new ArrayList<>();
            // Each entry is given the tapped view's size and window position, with y shifted up by
            // statusBarHeight. For example, with three images and a tap on the third, all three
            // entries carry the third view's bounds.
            for (int i = 0; i < imageInfos.size(); i++) {
                ImageInfo imageInfo = imageInfos.get(i);
                imageInfo.imageViewWidth = view.getWidth();
                imageInfo.imageViewHeight = view.getHeight();
                int[] location = new int[2];
                view.getLocationInWindow(location);
                imageInfo.imageViewX = location[0]; // 获取ImageView当前location在窗口的绝对横坐标
                imageInfo.imageViewY = location[1] - statusBarHeight; // 获取ImageView当前location在窗口的绝对纵坐标
                imageInfoList.add(imageInfo);
            }
            collectThread(mThreadInfo);
            Intent intent = new Intent(getContext(), ImagePreviewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("CURRENT_ITEM", currentItem);
            bundle.putSerializable("IMAGE_INFO", (Serializable) imageInfoList);
            intent.putExtras(bundle);
            // The default activity transition is turned off, which requires the context to be an
            // Activity.
            getContext().startActivity(intent);
            ((Activity) getContext()).overridePendingTransition(0, 0);
        }

    }
}
