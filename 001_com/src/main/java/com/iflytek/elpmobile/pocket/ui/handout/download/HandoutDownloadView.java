/*
 * Shows one row per attachment, with a title, a type and a download status, and routes row clicks
 * to the shared download manager. setAttachments rebuilds the rows. Each row is backed by a
 * download entry taken from the manager, or created as not started, and that entry is kept in two
 * maps so manager updates can be matched by URL. While attached to a window, the view is
 * registered as a manager observer. Each callback copies status, progress and path into the row's
 * own entry and redraws its status area.
 */
package com.iflytek.elpmobile.pocket.ui.handout.download;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.handout.HandoutInfoUtils;
import com.iflytek.elpmobile.pocket.ui.handout.HandoutViewerActivity;
import com.iflytek.elpmobile.pocket.ui.model.Attachment;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.widget.CircleProgress;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HandoutDownloadView extends LinearLayout implements View.OnClickListener, HandoutDownloadManager.DownloadObserver {
    // key：downloadInfo，value：holder
    private Map<HandoutDownloadInfo, ViewHolder> holders = new HashMap<HandoutDownloadInfo, ViewHolder>();
    // key：downUrl，value：downloadInfo
    private Map<String, HandoutDownloadInfo> infoByUrl = new HashMap<String, HandoutDownloadInfo>();

    /**
     * Holds a row's child views; both buttons carry the row's entry as their tag, which onClick
     * reads back.
     */
    private static class ViewHolder {
        public TextView typeView;
        public TextView titleView;
        public TextView statusButton;
        public TextView deleteButton;
        public ProgressBar progressBar;
        public CircleProgress circleProgress;

        public ViewHolder(View convertView) {
            typeView = (TextView) convertView.findViewById(R.id.tv_handout_type);
            titleView = (TextView) convertView.findViewById(R.id.tv_handout_title);
            statusButton = (TextView) convertView.findViewById(R.id.txt_download_status);
            deleteButton = (TextView) convertView.findViewById(R.id.tv_download_delete);
            progressBar = (ProgressBar) convertView.findViewById(R.id.waiting_progress);
            circleProgress = (CircleProgress) convertView.findViewById(R.id.circle_progress);
        }
    }

    public HandoutDownloadView(Context context) {
        this(context, null);
    }

    public HandoutDownloadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HandoutDownloadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Rows are stacked from top to bottom.
        setOrientation(VERTICAL);
    }

    /**
     * Replaces all rows. Old rows and both maps are cleared first, so entries from a previous list
     * stop receiving updates. Null attachments and ones without a URL get no row but still use up
     * a number: if the second is skipped, the third row's fallback title is numbered 3.
     */
    public void setAttachments(List<Attachment> datas) {
        if (getChildCount() > 0) {
            this.removeAllViews();
            holders.clear();
            infoByUrl.clear();
        }
        if (!ListUtils.isEmpty(datas)) {
            for (int i = 0; i < datas.size(); i++) {
                Attachment data = datas.get(i);
                if (data != null && !TextUtils.isEmpty(data.getUrl())) {
                    View itemView = createItemView(data, i + 1);
                    this.addView(itemView);
                }
            }
        }
    }

    /**
     * The title falls back to a numbered default unless the URL yields a non-empty file name
     * without its suffix.
     */
    private View createItemView(Attachment data, int position) {
        View convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.item_pocket_handout_download_view, null);
        String title = "讲义" + position;
        if (data != null && !TextUtils.isEmpty(data.getUrl())) {
            String name = HandoutInfoHelper.getFileNameWithoutSuffix(data.getUrl());
            if (!TextUtils.isEmpty(name)) {
                title = name;
            }
        }
        ViewHolder holder = new ViewHolder(convertView);
        holder.titleView.setText(title);
        HandoutInfoUtils.showHandoutType(holder.typeView, data);
        holder.statusButton.setOnClickListener(this);
        holder.deleteButton.setOnClickListener(this);
        // The manager may return its own live entry or one read from the store. When it returns
        // null, a new entry with status 0 is used instead.
        HandoutDownloadInfo downloadInfo = HandoutDownloadManager.getInstance().getDownloadInfo(data.getId(), data.getUrl());
        if (downloadInfo == null) {
            downloadInfo = new HandoutDownloadInfo();
            downloadInfo.setId(data.getId());
            downloadInfo.setDownloadUrl(data.getUrl());
            //  未开始下载
            downloadInfo.setDownStatus(0);
        }
        holder.statusButton.setTag(downloadInfo);
        holder.deleteButton.setTag(downloadInfo);
        // The same entry object is the key in holders and the value in infoByUrl; refreshItem
        // relies on this to find the row's holder from a URL.
        holders.put(downloadInfo, holder);
        infoByUrl.put(downloadInfo.getDownloadUrl(), downloadInfo);
        // Draws the initial status before the row is added to the layout.
        refreshItem(downloadInfo);
        return convertView;
    }

    /**
     * Updates for URLs with no row here are dropped. Otherwise the incoming entry's status,
     * progress and path are copied into this view's entry for that URL, so the row's tags stay on
     * one object even when the manager passes a different instance. Then the status button,
     * waiting bar and circle progress are redrawn.
     */
    private void refreshItem(HandoutDownloadInfo info) {
        if (infoByUrl != null && infoByUrl.get(info.getDownloadUrl()) == null) {
            return;
        }
        HandoutDownloadInfo mapInfo = infoByUrl.get(info.getDownloadUrl());
        mapInfo.setDownStatus(info.getDownStatus());
        mapInfo.setProgress(info.getProgress());
        mapInfo.setStoragePath(info.getStoragePath());
        ViewHolder holder = holders.get(mapInfo);
        if (holder != null) {
            holders.put(mapInfo, holder);
            holder.statusButton.setTag(mapInfo);
            holder.deleteButton.setTag(mapInfo);
            HandoutInfoUtils.showDownloadStatus(holder.statusButton, holder.progressBar, holder.circleProgress, mapInfo);
        }
    }

    private void setDeleteVisible(ViewHolder holder, boolean visible) {
        if (holder != null) {
            if (visible) {
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.deleteButton.setEnabled(true);
            } else {
                holder.deleteButton.setVisibility(View.GONE);
                holder.deleteButton.setEnabled(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_download_status) {
            Object tag = v.getTag();
            if (tag instanceof HandoutDownloadInfo) {
                HandoutDownloadInfo downloadInfo = (HandoutDownloadInfo) tag;
                handleStatusClick(downloadInfo);
            }
        } else if (v.getId() == R.id.tv_download_delete) {
            Object tag = v.getTag();
            if (tag instanceof HandoutDownloadInfo) {
                HandoutDownloadInfo downloadInfo = (HandoutDownloadInfo) tag;
                // Delete goes ahead only when a file for the URL exists at its storage path; the
                // manager then deletes it on its worker and posts a reset.
                if (downloadInfo == null || !HandoutInfoHelper.isHandoutExist(downloadInfo.getDownloadUrl())) {
                    return;
                }
                deleteDownload(downloadInfo);
            }
        }
    }

    private void deleteDownload(HandoutDownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        HandoutDownloadManager.getInstance().deleteFile(downloadInfo.getDownloadUrl(), downloadInfo.getStoragePath());
    }

    /**
     * Status 0 or 4 starts the download, or retries it. Status 5 opens the stored file in the
     * viewer, titled by the URL's file name. Clicks while waiting (1) or downloading (2) do
     * nothing.
     */
    private void handleStatusClick(HandoutDownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        int status = downloadInfo.getDownStatus();
        switch (status) {
            case 0:
            case 4:
                //  开始下载
                HandoutDownloadManager.getInstance().startDownload(downloadInfo.getId(), downloadInfo.getDownloadUrl());
                break;
            case 5:
                //  已下载完成，打开讲义
                String path = downloadInfo.getStoragePath();
                HandoutViewerActivity.start(getContext(), path, HandoutInfoHelper.getFileNameWithoutSuffix(downloadInfo.getDownloadUrl()));
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        HandoutDownloadManager.getInstance().addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        HandoutDownloadManager.getInstance().removeObserver(this);
    }

    @Override
    public void onDownloadStart3(HandoutDownloadInfo downloadInfo) {
        refreshItem(downloadInfo);
    }

    @Override
    public void onDownloadProgress(HandoutDownloadInfo downloadInfo) {
        refreshItem(downloadInfo);
    }

    @Override
    public void onDownloadError3(HandoutDownloadInfo downloadInfo, int errorCode) {
        refreshItem(downloadInfo);
    }

    @Override
    public void onDownloadFinished(HandoutDownloadInfo downloadInfo) {
        refreshItem(downloadInfo);
    }

    @Override
    public void onDownloadReset(HandoutDownloadInfo downloadInfo) {
    }
}
