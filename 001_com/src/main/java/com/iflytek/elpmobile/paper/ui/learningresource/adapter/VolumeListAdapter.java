/*
 * Lists VolumeInfo entries, each with a cover image, title, counts and download and study buttons.
 * A formatted date appears above a row only when that day differs from the previous row's. Only
 * adjacent rows are compared, so a day repeats its date if its rows are not consecutive. The
 * buttons and the row carry the VolumeInfo as a tag for the shared click handler: download clicks
 * go through DownloadPaperHelper, while study and row clicks open the detail screen. Covers load
 * through Universal Image Loader with a placeholder image.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.learningresource.VolumeDetailActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.fragments.DownloadPaperHelper;
import com.iflytek.elpmobile.paper.ui.learningresource.model.VolumeInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 试卷列表adapter，同一天的条目只显示一次日期
 */
public class VolumeListAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    /**
     * The constructor replaces this default with the caller's list, keeping that reference, so it
     * must not be null.
     */
    private List<VolumeInfo> volumes = new ArrayList<>();
    private DownloadPaperHelper downloadHelper;
    private DisplayImageOptions imageOptions;

    public VolumeListAdapter(Context context, List<VolumeInfo> volumes) {
        this.context = context;
        this.volumes = volumes;
        this.downloadHelper = new DownloadPaperHelper(context);
        // The same placeholder is shown for an empty URI, a failed load and while loading, and
        // results are cached in memory and on disk. RGB_565 decodes with 2 bytes per pixel and no
        // alpha channel.
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.img_blank_default)
                .showImageOnFail(R.drawable.img_blank_default).cacheOnDisk(true)
                .showImageOnLoading(R.drawable.img_blank_default)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getItemCount() {
        return volumes.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createVolumeHolder(parent, viewType);
    }

    public VolumeViewHolder createVolumeHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.volume_adapter_item, null);
        VolumeViewHolder holder = new VolumeViewHolder(view);
        return holder;
    }

    @Override
    @SuppressLint("StringFormatInvalid")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindVolumeHolder((VolumeViewHolder) holder, position);
    }

    @SuppressLint("StringFormatInvalid")
    public void bindVolumeHolder(VolumeViewHolder holder, int position) {
        VolumeInfo volumeInfo = volumes.get(position);
        if (volumeInfo == null) {
            return;
        }

        // The text is formatted before deciding visibility, so it is built even for rows whose
        // date ends up hidden.
        String dateText = context.getString(R.string.volume_item_date_time,
                formatDate(volumeInfo.getDateTime()));
        // The first row always shows its date because there is no earlier row to compare with.
        if (position == 0) {
            holder.dateTimeView.setVisibility(View.VISIBLE);
            holder.dateTimeView.setText(dateText);
        } else {
            VolumeInfo previousVolumeInfo = volumes.get(position - 1);
            // A null previous entry shows the date. Two entries whose dates fail to parse both
            // format to "" and so count as the same day, which hides the later row's date.
            if (previousVolumeInfo != null
                    && TextUtils.equals(formatDate(volumeInfo.getDateTime()), formatDate(previousVolumeInfo.getDateTime()))) {
                holder.dateTimeView.setVisibility(View.GONE);
            } else {
                holder.dateTimeView.setVisibility(View.VISIBLE);
                holder.dateTimeView.setText(dateText);
            }
        }

        // 标题
        holder.titleView.setText(volumeInfo.getTitle());

        // 题目数量和知识点
        String topicCountText = context.getString(R.string.volume_item_practise_count,
                volumeInfo.getTopicCount());
        holder.topicCountView.setText(topicCountText);
        holder.knowCountView.setText(context.getString(R.string.volume_item_known_count,
                volumeInfo.getKnowCount()));

        // 练习数，小于1时隐藏
        holder.endCountView.setVisibility(volumeInfo.getPractiseCount() < 1 ? View.INVISIBLE : View.VISIBLE);
        // The count text is set even while hidden, and INVISIBLE rather than GONE keeps its space,
        // so rows with zero practice keep the same layout.
        holder.endCountView.setText(context.getString(R.string.volume_item_end_count,
                volumeInfo.getPractiseCount()));
        bindButtons(holder, volumeInfo);
        // The thumbnail is loaded after the buttons, and each bind starts a new image request for
        // the row.
        loadThumbnail(holder.coverImage, volumeInfo);
    }

    /**
     * 加载缩略图
     */
    private void loadThumbnail(final RoundedImageView imageView, VolumeInfo volumeInfo) {
        // Only null takes the placeholder branch; an empty string is passed to the loader, which
        // shows the empty-URI image set in imageOptions.
        String imgUrl = volumeInfo.getThumbnail();
        if (imgUrl != null) {
            // The URL tag lets the callback ignore a bitmap that arrives after this view was
            // rebound to another item. A null URL clears the tag and shows the placeholder.
            imageView.setTag(imgUrl);
            ImageLoader.getInstance().displayImage(imgUrl, imageView,
                    imageOptions, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            if (imageUri.equals(view.getTag())) {
                                // 防止图片Id对应错位问题
                                ((RoundedImageView) view).setImageBitmap(loadedImage);
                            }
                        }
                    });
        } else {
            imageView.setTag(null);
            // With a null URI the loader shows the empty-URI placeholder from imageOptions.
            ImageLoader.getInstance().displayImage(null, imageView, imageOptions);
        }
    }

    private void bindButtons(VolumeViewHolder holder, VolumeInfo volumeInfo) {
        holder.downloadButton.setTag(volumeInfo);
        holder.studyButton.setTag(volumeInfo);
        holder.itemView.setTag(volumeInfo);
        // The download label comes from the helper's current state, while the study label is
        // always the same text.
        holder.downloadButton.setText(downloadHelper.getDownloadLabel(volumeInfo));
        holder.studyButton.setText("练习");

        holder.downloadButton.setOnClickListener(this);
        holder.studyButton.setOnClickListener(this);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The study button and the row open the same detail screen.
        if (v.getId() == R.id.download_btn) {
            handleDownloadClick((TextView) v);
        } else if (v.getId() == R.id.study_btn) {
            openVolumeDetail((VolumeInfo) v.getTag());
        } else {
            openVolumeDetail((VolumeInfo) v.getTag());
        }
    }

    private void openVolumeDetail(VolumeInfo volumeInfo) {
        VolumeDetailActivity.start(context, volumeInfo);
        // The report is sent after the detail screen is started.
        OperateRecord.reportPaper1013(volumeInfo.getId());
    }

    static class VolumeViewHolder extends RecyclerView.ViewHolder {
        private TextView dateTimeView;
        private TextView titleView;
        private TextView topicCountView;
        private TextView knowCountView;
        private TextView endCountView;
        private TextView downloadButton;
        private TextView studyButton;
        private RoundedImageView coverImage;
        private View itemView;

        public VolumeViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // 日期期数
            dateTimeView = (TextView) itemView.findViewById(R.id.date_time);
            // 文本
            titleView = (TextView) itemView.findViewById(R.id.item_title);
            topicCountView = (TextView) itemView.findViewById(R.id.topic_count);
            knowCountView = (TextView) itemView.findViewById(R.id.know_count);
            endCountView = (TextView) itemView.findViewById(R.id.end_count);

            // 底部信息
            downloadButton = (TextView) itemView.findViewById(R.id.download_btn);
            studyButton = (TextView) itemView.findViewById(R.id.study_btn);

            // 图片
            coverImage = (RoundedImageView) itemView.findViewById(R.id.img_course);
        }
    }

    private void handleDownloadClick(TextView downloadText) {
        // The text is read before it is replaced, so the branch follows the label the user saw.
        CharSequence originalText = downloadText.getText();
        VolumeInfo volumeInfo = (VolumeInfo) downloadText.getTag();
        // The label is refreshed before the action, so a stale label is corrected even when the
        // in-progress branch does nothing.
        downloadText.setText(downloadHelper.getDownloadLabel(volumeInfo));
        if ("下载".equals(originalText) || "重新下载".equals(originalText)) {
            downloadHelper.confirmDownload(volumeInfo);
            // The last report argument is always 0 in this adapter because every item is a
            // VolumeInfo.
            OperateRecord.reportPaperState1012(volumeInfo.getId(), (String) originalText, 0);
        } else if ("下载中...".equals(originalText)) {
        } else if ("查看密卷".equals(originalText)) {
            // Here the report is sent before the downloaded paper is opened.
            OperateRecord.reportPaperState1012(volumeInfo.getId(), (String) originalText, 0);
            downloadHelper.openDownloadedPaper(volumeInfo.getId());
        }
    }

    /**
     * Turns a timestamp string into a day-level label used both for display and for the same-day
     * comparison in bindVolumeHolder.
     */
    private String formatDate(String dateString) {
        try {
            // Both formatters are created on each call and use the default time zone, so the day
            // comes out as written in the input.
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy年MM月dd日");
            return outputFormat.format(inputFormat.parse(dateString));
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
        return "";
    }

}
