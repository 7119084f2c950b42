/*
 * Shows a row of up to two video cards from a list of video details: the first entry fills the
 * left card, the second fills the right card, and the whole row hides when the list is empty. The
 * views are looked up once at construction. bindData fills them and installs the click handlers.
 * Clicks are reported through the single ItemClickListener field, which is read at click time, so
 * it may be set before or after binding.
 */
package com.iflytek.elpmobile.paper.ui.learningcenter.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.model.VideoDetailInfo;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class VideoStudyItemView extends LinearLayout {

    private View layoutLeft;
    private ImageView coverLeft;
    private TextView titleLeft;
    private TextView playCountLeft;

    private View layoutRight;
    private ImageView coverRight;
    private TextView titleRight;
    private TextView playCountRight;

    /**
     * Shared by both covers. Images are cached in memory and on disk, and a blank placeholder
     * shows while loading, for an empty URL and on failure. EXIF orientation is honoured, and
     * RGB_565 decoding takes two bytes per pixel instead of four.
     */
    private DisplayImageOptions imageOptions;

    public VideoStudyItemView(Context context) {
        this(context, null);
    }

    public VideoStudyItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so the layout is inflated once however the view is
     * created.
     */
    public VideoStudyItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // With attachToRoot true the inflater adds the layout under this view and returns this
        // view, so the lookups below search the inflated children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_view_video_study, this, true);
        layoutLeft = view.findViewById(R.id.layout_left);
        layoutRight = view.findViewById(R.id.layout_right);
        coverLeft = (ImageView) view.findViewById(R.id.iv_round_left);
        titleLeft = (TextView) view.findViewById(R.id.tv_video_name_left);
        playCountLeft = (TextView) view.findViewById(R.id.tv_video_play_count_left);
        coverRight = (ImageView) view.findViewById(R.id.iv_round_right);
        titleRight = (TextView) view.findViewById(R.id.tv_video_name_right);
        playCountRight = (TextView) view.findViewById(R.id.tv_video_play_count_right);
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.img_blank_default)
                .showImageOnFail(R.drawable.img_blank_default)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.img_blank_default)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }

    /**
     * 显示数据
     */
    public void bindData(List<VideoDetailInfo> data) {
        // A null or empty list hides the whole row, and the hidden views keep their earlier texts
        // and click handlers.
        if (CollectionUtils.isEmpty(data)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            final VideoDetailInfo info = data.get(0);
            titleLeft.setText(info.getTitle());
            playCountLeft.setText(info.getPlayCount() + "次播放");
            ImageLoader.getInstance().displayImage(info.getThumbnailUrl(), coverLeft, imageOptions);
            // The right card and its texts are shown only for two or more entries, and entries
            // after the second are never displayed. With a one-item list the right card is gone
            // but keeps whatever it last showed.
            layoutRight.setVisibility(data.size() >= 2 ? VISIBLE : GONE);
            titleRight.setVisibility(data.size() >= 2 ? VISIBLE : GONE);
            playCountRight.setVisibility(data.size() >= 2 ? VISIBLE : GONE);
            if (data.size() >= 2) {
                final VideoDetailInfo rightInfo = data.get(1);
                titleRight.setText(rightInfo.getTitle());
                playCountRight.setText(rightInfo.getPlayCount() + "次播放");
                ImageLoader.getInstance().displayImage(rightInfo.getThumbnailUrl(), coverRight, imageOptions);
                // The handler captures rightInfo, so a click reports the item bound at that time,
                // and each rebind replaces the handler.
                layoutRight.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onVideoClick(rightInfo);
                        }
                    }
                });
            }
            layoutLeft.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onVideoClick(info);
                    }
                }
            });
        }
    }

    /**
     * Held strongly and may be null. The click handlers check it on every click and do nothing
     * while it is unset.
     */
    private ItemClickListener listener;

    public void setOnVideoClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void onVideoClick(VideoDetailInfo info);
    }
}
