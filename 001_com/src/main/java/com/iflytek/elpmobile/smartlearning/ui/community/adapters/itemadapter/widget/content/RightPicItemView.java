/*
 * Renders one feed item as a title with a single image on the right and a bottom bar of view,
 * comment and like counts. initView must run first to find the child views. updateView then reads
 * the inherited mThreadInfo and its options to decide bar visibility, title ellipsis and image
 * clickability. It sets the title text and read colour, fills the counts through getBlankBitmap,
 * and rebuilds the inherited imageInfos. A click on the image makes onClick add the image's size
 * and window position to the first entry and open ImagePreviewActivity.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.ui.widget.nineGirdImage.ImageInfo;
import com.iflytek.elpmobile.framework.ui.widget.preview.ImagePreviewActivity;
import com.iflytek.elpmobile.framework.ui.widget.roundimageview.RoundedImageView;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.CommunityItemViewHelpler;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.listener.PageCallback;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.ImageThreadItemView;
import com.iflytek.elpmobile.smartlearning.ui.community.core.CountFormatter;
import com.iflytek.elpmobile.smartlearning.ui.community.model.ClickType;
import com.iflytek.elpmobile.smartlearning.ui.community.model.ImageClickType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * "审问中" FeedInfo内容视图(右边显示一张图片的模板)
 */
public class RightPicItemView<T> extends ImageThreadItemView implements View.OnClickListener {

    /**
     * Public, and null until initView assigns them.
     */
    public RoundedImageView image;
    public TextView title;
    public TextView readText;
    public TextView commentText;
    public TextView likeText;
    private RelativeLayout bottomLayout;

    private boolean checked;

    public RightPicItemView(Context context, T t, PageCallback pageCallback, boolean checked) {
        super(context, t, pageCallback);
        this.checked = checked;
    }

    @Override
    public void initView() {
        // Inflates into this view itself. The ids and casts below must match
        // community_content_right_layout.
        inflate(getContext(), R.layout.community_content_right_layout, this);
        image = (RoundedImageView) findViewById(R.id.hot_thread_style1_img);
        title = (TextView) findViewById(R.id.hot_thread_style1_title);
        readText = (TextView) findViewById(R.id.hot_thread_read);
        likeText = (TextView) findViewById(R.id.hot_thread_prise);
        commentText = (TextView) findViewById(R.id.hot_thread_comment);
        bottomLayout = (RelativeLayout) findViewById(R.id.community_content_left_bottom);

    }

    @Override
    public void updateView() {
        // 底部栏显示类型
        if (CommunityItemViewHelpler.BottomType.NONE
                == CommunityItemViewHelpler.BottomType.getTypeByValue(mThreadInfo.options.bottomDisplayType)) {
            // A NONE bottom type hides the whole count bar, and any other result shows it. options
            // is read here before the null check further down, so it must already be non-null.
            bottomLayout.setVisibility(GONE);
        } else {
            bottomLayout.setVisibility(VISIBLE);
        }
        // 标题行数及省略方式
        if (mThreadInfo.options != null) {
            if (ClickType.DISABLE == ClickType.getDefineByValue(mThreadInfo.options.clickType)) {
                // Both branches cap the title at two lines. Only the ellipsis differs: none when
                // the click type is DISABLE, a trailing one otherwise.
                title.setMaxLines(2);
                title.setEllipsize(null);
            } else {
                title.setMaxLines(2);
                title.setEllipsize(TextUtils.TruncateAt.END);
            }
            // FeedInfo图片可点击时设置点击监听
            if (ImageClickType.DISABLE.getDefine() != mThreadInfo.options.imgClick) {
                // Any imgClick value other than the DISABLE define routes image clicks to onClick.
                image.setOnClickListener(this);
            } else {
                image.setOnClickListener(null);
                // A null listener alone leaves the image clickable if an earlier bind made it so.
                // setClickable(false) removes that.
                image.setClickable(false);
            }
        }
        //  设置文字颜色
        if (mThreadInfo.isIsRead()) {
            // Read titles use color_a5a9af and unread ones color_262729. Both branches set a
            // colour, so none carries over from an earlier bind.
            title.setTextColor(getResources().getColor(R.color.color_a5a9af));
        } else {
            title.setTextColor(getResources().getColor(R.color.color_262729));
        }
        //  显示标题
        if (!TextUtils.isEmpty(mThreadInfo.title)) {
            // The title takes priority over mixContent.content. The shown text is then limited by
            // the line cap set above.
            title.setText(mThreadInfo.title);
            title.setVisibility(View.VISIBLE);
        } else if (mThreadInfo.mixContent != null && !TextUtils.isEmpty(mThreadInfo.mixContent.content)) {
            title.setText(mThreadInfo.mixContent.content);
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
        }
        //  阅读量 评论量 点赞量
        getBlankBitmap();
        //  图片
        if (mThreadInfo.mixContent != null) {
            // Remains empty when neither image list has an entry, and is then stored as
            // bigImageUrl.
            String urlSource = "";
            // Cleared, then given exactly one entry whichever branch runs below, so imageInfos has
            // size 1 whenever mixContent is non-null.
            imageInfos.clear();
            ImageInfo  imageInfo = new ImageInfo();
            if(mThreadInfo.mixContent.coverImages != null && mThreadInfo.mixContent.coverImages.size() > 0){
                image.setVisibility(View.VISIBLE);

                // coverImages take priority over images, and only the first element is used. A
                // cover's thumbnail is thumbnailX120, while originalUrl is both loaded and kept as
                // the full-size URL.
                urlSource = mThreadInfo.mixContent.coverImages.get(0).originalUrl;
                imageInfo.thumbnailUrl = mThreadInfo.mixContent.coverImages.get(0).thumbnailX120;
                loadImage(image,mThreadInfo,urlSource);


            }else if(mThreadInfo.mixContent.images != null && mThreadInfo.mixContent.images.size() > 0){
                image.setVisibility(View.VISIBLE);

                // A plain URL serves as thumbnail, loaded image and full-size URL alike.
                urlSource = mThreadInfo.mixContent.images.get(0);
                imageInfo.thumbnailUrl = urlSource;
                loadImage(image,mThreadInfo,urlSource);
            }else {
                image.setVisibility(View.GONE);
            }

            imageInfo.bigImageUrl = urlSource;
            imageInfos.add(imageInfo);
        } else {
            image.setVisibility(View.GONE);
            // Left empty here, so a click on the image does nothing.
            imageInfos.clear();
        }
    }

    /**
     * Sets the three counters. Each is hidden when its options field is -1, and otherwise shows a
     * count from mThreadInfo plus a text suffix. The visibility flags come from options, but the
     * numbers come from mThreadInfo itself, so options must be non-null.
     */
    public void getBlankBitmap() {

        //阅读量 占位-1时不显示
        if (mThreadInfo.options.viewCount == -1) {
            readText.setVisibility(GONE);
        } else {
            readText.setVisibility(VISIBLE);
            // Only -1 hides the counter. For example, an options.viewCount of 0 still shows
            // mThreadInfo.viewCount, suffixed 播放 for video items and 阅读 otherwise.
            if (mThreadInfo.options.video) {
                readText.setText(CountFormatter.format(mThreadInfo.viewCount) + "播放");
            } else {
                readText.setText(CountFormatter.format(mThreadInfo.viewCount) + "阅读");
            }
        }

        // 回复量
        if (mThreadInfo.options.commentDirctly == -1) {
            commentText.setVisibility(GONE);
        } else {
            commentText.setVisibility(VISIBLE);
            // Any commentDirctly other than -1 shows mThreadInfo.commentCount with the 评论 suffix.
            commentText.setText(CountFormatter.format(mThreadInfo.commentCount) + "评论");
        }

        // 赞
        if (mThreadInfo.options.likeDirctly == -1) {
            likeText.setVisibility(GONE);
        } else {
            likeText.setVisibility(VISIBLE);
            // Any likeDirctly other than -1 shows mThreadInfo.likeCount with the 赞 suffix.
            likeText.setText(CountFormatter.format(mThreadInfo.likeCount) + "赞");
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
                // geometry.
                ImageInfo imageInfo = imageInfos.get(0);
                imageInfo.imageViewWidth = image.getWidth();
                imageInfo.imageViewHeight = image.getHeight();

                int[] location = new int[2];
                // imageViewY is the window y minus the inherited statusBarHeight. For example, 300
                // with a 60-pixel bar gives 240.
                image.getLocationInWindow(location);
                imageInfo.imageViewX = location[0];
                imageInfo.imageViewY = location[1]-statusBarHeight;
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
                ((Activity)getContext()).overridePendingTransition(0,0);
            }

        }
    }
}
