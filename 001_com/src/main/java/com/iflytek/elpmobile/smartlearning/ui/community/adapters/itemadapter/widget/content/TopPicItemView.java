/*
 * Renders one feed item as a single image on top, with a title and a one-line summary below and an
 * optional video badge. initView must run before updateView. updateView reads the inherited
 * mThreadInfo: options decide image clickability and the badge, the read flag picks the colours,
 * the title comes only from title, and mixContent supplies both the image and the summary.
 * updateView rebuilds the inherited imageInfos. onClick adds the image's size and window position
 * to the first entry and opens ImagePreviewActivity.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
 * "审问中" FeedInfo内容视图(图片在上面,下面只显示一行)
 */
public class TopPicItemView<T> extends ImageThreadItemView implements View.OnClickListener {

    public RoundedImageView image;
    private TextView titleText;
    private TextView summaryText;
    private ImageView videoIcon;

    /**
     * The item is taken as Object rather than T and passed straight to the superclass.
     */
    public TopPicItemView(Context context, Object t, PageCallback pageCallback) {
        super(context, t, pageCallback);
    }

    @Override
    public void initView() {
        // Inflates into this view itself. The ids and casts below must match
        // community_content_top_1pic_layout.
        inflate(getContext(), R.layout.community_content_top_1pic_layout, this);
        image = (RoundedImageView) findViewById(R.id.hot_thread_style3_img);
        titleText = (TextView) findViewById(R.id.txt_title);
        summaryText = (TextView) findViewById(R.id.txt_summary);
        videoIcon = (ImageView) findViewById(R.id.img_video);
    }

    @Override
    public void updateView() {
        // FeedInfo图片可以点击
        if (mThreadInfo.options != null) {
            if (ImageClickType.DISABLE.getDefine() != mThreadInfo.options.imgClick) {
                // Any imgClick value other than the DISABLE define routes image clicks to onClick.
                image.setOnClickListener(this);
            } else {
                // A null listener alone leaves the image clickable if an earlier bind made it so.
                // setClickable(false) removes that.
                image.setOnClickListener(null);
                image.setClickable(false);
            }
            // 设置FeedInfo是视频则显示，否则不显示
            if (mThreadInfo.options.video) {
                // When options is null this block is skipped, and neither the badge nor the click
                // setup is touched.
                videoIcon.setVisibility(View.VISIBLE);
            } else {
                videoIcon.setVisibility(View.GONE);
            }
        }
        // 设置是否已读状态，已读为灰色显示 FeedInfo文字标题和摘要
        if (mThreadInfo.isIsRead()) {
            // Read items grey both title and summary with color_a5a9af. Unread items use
            // color_262729 for the title but color_c5c9ce for the summary, so the two texts differ
            // in colour only when unread.
            titleText.setTextColor(getResources().getColor(R.color.color_a5a9af));
            summaryText.setTextColor(getResources().getColor(R.color.color_a5a9af));
        } else {
            titleText.setTextColor(getResources().getColor(R.color.color_262729));
            summaryText.setTextColor(getResources().getColor(R.color.color_c5c9ce));
        }
        // 显示文字标题
        if (!TextUtils.isEmpty(mThreadInfo.title)) {
            // Unlike the other templates, mixContent.content is not used as a fallback title. It
            // feeds the summary below instead.
            titleText.setText(mThreadInfo.title);
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.GONE);
        }
        if (mThreadInfo.mixContent != null) {
            String urlSource = "";
            // Cleared, then given exactly one entry whichever branch runs, so imageInfos has size
            // 1 whenever mixContent is non-null.
            imageInfos.clear();

            ImageInfo imageInfo = new ImageInfo();

            if(mThreadInfo.mixContent.coverImages != null && mThreadInfo.mixContent.coverImages.size() > 0){
                // coverImages take priority over images, and only the first element is used. A
                // cover's thumbnail is thumbnailX120, while originalUrl is loaded and kept as the
                // full-size URL.
                image.setVisibility(View.VISIBLE);

                urlSource = mThreadInfo.mixContent.coverImages.get(0).originalUrl;
                imageInfo.thumbnailUrl = mThreadInfo.mixContent.coverImages.get(0).thumbnailX120;
                loadImage(image,mThreadInfo,urlSource);


            }else if (mThreadInfo.mixContent.images != null && mThreadInfo.mixContent.images.size() > 0) {
                image.setVisibility(View.VISIBLE);

                // A plain URL serves as thumbnail, loaded image and full-size URL alike.
                urlSource = mThreadInfo.mixContent.images.get(0);
                imageInfo.thumbnailUrl = urlSource;
                loadImage(image, mThreadInfo, urlSource);
            }else {
                image.setVisibility(View.GONE);
            }

            // Holds an empty string when neither list had an entry.
            imageInfo.bigImageUrl = urlSource;
            imageInfos.add(imageInfo);

            // 设置是否需要摘要
            if (!TextUtils.isEmpty(mThreadInfo.mixContent.content)) {
                // The summary is shown only for non-empty content. It is changed only inside this
                // mixContent block.
                summaryText.setText(mThreadInfo.mixContent.content);
                summaryText.setVisibility(View.VISIBLE);
            } else {
                summaryText.setVisibility(View.GONE);
            }
        } else {
            image.setVisibility(View.GONE);
            // Left empty here, so a click on the image does nothing.
            imageInfos.clear();
        }
    }

    @Override
    public void onClick(View v) {

        // Nothing happens unless an item has been bound and a context is present.
        if (mThreadInfo == null || getContext() == null)
            return;
        if (v == image) {
            if (imageInfos.size() > 0) {
                List<ImageInfo> imageItems = new ArrayList<>();

                // The cached entry is changed in place, not copied, and each click overwrites its
                // geometry with the current values.
                ImageInfo imageInfo = imageInfos.get(0);
                imageInfo.imageViewWidth = image.getWidth();
                imageInfo.imageViewHeight = image.getHeight();

                int[] location = new int[2];
                // imageViewY is the window y minus the inherited statusBarHeight. For example, 400
                // with a 60-pixel bar gives 340.
                image.getLocationInWindow(location);
                imageInfo.imageViewX = location[0];
                imageInfo.imageViewY = location[1] - statusBarHeight;
                imageItems.add(imageInfo);

                collectThread(mThreadInfo);

                Intent intent = new Intent(getContext(), ImagePreviewActivity.class);
                Bundle bundle = new Bundle();
                // Sent under the "IMAGE_INFO" key. The cast holds because the list is an
                // ArrayList.
                bundle.putSerializable("IMAGE_INFO", (Serializable) imageItems);
                intent.putExtras(bundle);
                // The next line's overridePendingTransition(0, 0) turns off the transition
                // animation. Its cast requires the view's context to be an Activity.
                getContext().startActivity(intent);
                ((Activity) getContext()).overridePendingTransition(0, 0);
            }

        }
    }
}
