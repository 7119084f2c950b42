/*
 * Renders one feed item as expandable text above a single rounded image, with an optional video
 * badge. The constructor stores a caller-owned SparseBooleanArray of expand states. initView must
 * run before updateView, because updateView uses the child views that initView looks up.
 * updateView reads the inherited mThreadInfo, applies its options, binds the text at the inherited
 * mPosition, and rebuilds the inherited imageInfos list. A click on the image makes onClick add
 * the image's on-screen size and position to the first entry and open ImagePreviewActivity with
 * it.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;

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
 * "审问中" FeedInfo内容视图(文字上面，图片在底部)
 */
public class BottomPicItemView<T> extends ImageThreadItemView implements View.OnClickListener {


    private ExpandableTextView titleText;
    private RoundedImageView image;
    private ImageView videoIcon;

    /**
     * Keyed by list position and handed to ExpandableTextView.bindState together with mPosition.
     * The array comes from the caller, not from this view.
     */
    private SparseBooleanArray expandStates;

    public BottomPicItemView(Context context, T t, PageCallback pageCallback, SparseBooleanArray expandStates) {
        super(context, t, pageCallback);
        this.expandStates = expandStates;
    }


    @Override
    public void initView() {
        // Inflates into this view itself, so the children below are found in its own hierarchy.
        // The ids and casts must match community_content_bottom_1pic_layout, or the casts fail.
        inflate(getContext(), R.layout.community_content_bottom_1pic_layout, this);
        image = (RoundedImageView) findViewById(R.id.hot_thread_style3_img);
        titleText = (ExpandableTextView) findViewById(R.id.hot_thread_style3_title);
        videoIcon = (ImageView) findViewById(R.id.img_video);
    }

    @Override
    public void updateView() {
        //  FeedInfo标题 设置高度及展开点击点类型
        if (mThreadInfo.options != null) {

            // This whole block is skipped when options is null. A DISABLE click type passes false
            // to setHideButton, and any other result passes true.
            if (ClickType.DISABLE  == ClickType.getDefineByValue(mThreadInfo.options.clickType )) {
                titleText.setHideButton(false);
            } else {
                titleText.setHideButton(true);
            }
            // FeedInfo图片点击类型
            if (ImageClickType.DISABLE.getDefine() != mThreadInfo.options.imgClick) {
                // Any imgClick value other than the DISABLE define routes image clicks to onClick,
                // which opens the preview.
                image.setOnClickListener(this);
            } else {
                // Passing a null listener does not by itself make a view non-clickable once an
                // earlier listener made it clickable. setClickable(false) is therefore also
                // needed.
                image.setOnClickListener(null);
                image.setClickable(false);
            }
            //   设置FeedInfo视频 显示隐藏
            if (mThreadInfo.options.video) {
                videoIcon.setVisibility(View.VISIBLE);
            } else {
                videoIcon.setVisibility(View.GONE);
            }
        }
        // 显示文字
        if (!TextUtils.isEmpty(mThreadInfo.title)) {
            // The title takes priority over mixContent.content. Whichever is shown is bound with
            // mPosition, so its expand state is read for this row.
            titleText.bindState(mThreadInfo.title, expandStates, mPosition);
            titleText.setVisibility(View.VISIBLE);
        } else if (mThreadInfo.mixContent != null && !TextUtils.isEmpty(mThreadInfo.mixContent.content)) {
            titleText.bindState(mThreadInfo.mixContent.content, expandStates, mPosition);
            titleText.setVisibility(View.VISIBLE);
        } else {
            // When there is no text at all, the view is hidden and bindState is not called for
            // this position.
            titleText.setVisibility(View.GONE);
        }

        // 设置FeedInfo是否已读状态，已读为灰色显示
        if (mThreadInfo.isIsRead()) {
            // Read items use color_a5a9af and unread ones color_262729. Both branches set a
            // colour, so the colour from an earlier bind never carries over.
            titleText.setContentTextColor(getResources().getColor(R.color.color_a5a9af));
        } else {
            titleText.setContentTextColor(getResources().getColor(R.color.color_262729));
        }
        //  显示图片
        if (mThreadInfo.mixContent != null) {
            // Stays empty when neither image list has an entry, and is then stored as bigImageUrl.
            String urlSource = "";
            // Cleared first, then given exactly one entry below whichever branch runs, so
            // imageInfos has size 1 whenever mixContent is non-null.
            imageInfos.clear();

            ImageInfo imageInfo = new ImageInfo();

            // coverImages take priority over images, and only the first element of either list is
            // used. For a cover, the thumbnail is thumbnailX120, while the loaded and full-size
            // URL is originalUrl.
            if(mThreadInfo.mixContent.coverImages != null && mThreadInfo.mixContent.coverImages.size() > 0){
                image.setVisibility(View.VISIBLE);
                urlSource = mThreadInfo.mixContent.coverImages.get(0).originalUrl;
                imageInfo.thumbnailUrl = mThreadInfo.mixContent.coverImages.get(0).thumbnailX120;
                loadImage(image, mThreadInfo, urlSource);
            } else if (mThreadInfo.mixContent.images != null && mThreadInfo.mixContent.images.size() > 0) {
                image.setVisibility(View.VISIBLE);

                // A plain image URL has no separate thumbnail, so the same string serves as
                // thumbnail, loaded image and full-size URL.
                urlSource = mThreadInfo.mixContent.images.get(0);
                imageInfo.thumbnailUrl = urlSource;
                loadImage(image, mThreadInfo, urlSource);
            } else {
                image.setVisibility(View.GONE);
            }
            imageInfo.bigImageUrl = urlSource;
            imageInfos.add(imageInfo);
        } else {
            // With no mixContent the list ends empty, so onClick's size check keeps the preview
            // from opening.
            image.setVisibility(View.GONE);
            imageInfos.clear();
        }
    }

    @Override
    public void onClick(View v) {

        // Nothing happens unless an item has been bound and a context is present.
        if (mThreadInfo == null || getContext() == null)
            return;
        if (v == image ) {

            if ( imageInfos.size() > 0) {
                List<ImageInfo> imageItems = new ArrayList<>();

                // The cached entry is changed in place, not copied, and each click overwrites its
                // geometry with the current values.
                ImageInfo imageInfo = imageInfos.get(0);
                imageInfo.imageViewWidth = image.getWidth();
                imageInfo.imageViewHeight = image.getHeight();

                // The y value is the window position minus the inherited statusBarHeight. For
                // example, a window y of 520 with a 60-pixel bar gives imageViewY 460.
                int[] location = new int[2];
                image.getLocationInWindow(location);
                imageInfo.imageViewX = location[0];
                imageInfo.imageViewY = location[1]-statusBarHeight;
                imageItems.add(imageInfo);

                collectThread(mThreadInfo);

                Intent intent = new Intent(getContext(), ImagePreviewActivity.class);
                Bundle bundle = new Bundle();
                // The single-entry list is sent under the "IMAGE_INFO" key. The Serializable cast
                // holds because the list is an ArrayList.
                bundle.putSerializable("IMAGE_INFO", (Serializable) imageItems);
                intent.putExtras(bundle);
                // The next line's overridePendingTransition(0, 0) turns off the default activity
                // transition. Its cast requires the view's context to be an Activity.
                getContext().startActivity(intent);
                ((Activity)getContext()).overridePendingTransition(0,0);
            }
        }
    }
}
