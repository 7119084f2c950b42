/*
 * Lists downloadable papers and reflects each paper's download state by observing
 * PaperDownloadManager. bindItem sets the text and derives the button state from the manager. The
 * observer callbacks then use findHolder to locate the visible row for a paper and update it
 * without a rebind. Rows are matched by the paper's hashCode, stored as the item view's tag. The
 * clickable children carry the adapter position so onClick can fetch the item.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.manager.PaperDownloadManager;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.Paper;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;
import com.iflytek.elpmobile.pocket.ui.utils.FileShareUtils;
import com.iflytek.elpmobile.pocket.ui.widget.RoundProgressBar;
import com.iflytek.elpmobile.pocket.ui.widget.TextSelectorTextView;

public class PaperDownloadAdapter extends VHBaseAdapter<Paper, PaperDownloadAdapter.PaperViewHolder>
        implements View.OnClickListener, PaperDownloadManager.PaperDownloadObserver {

    /**
     * Larger counts are capped on display; for example, 12000 shows as "9999+", while 9999 itself
     * shows as is.
     */
    private static final int MAX_DISPLAY_COUNT = 9999;

    public PaperDownloadAdapter(Context context) {
        super(context);
        setLayoutId(R.layout.item_pocket_paper_download);
    }

    @Override
    protected void onViewHolderCreated(PaperViewHolder holder, int viewType) {
        // Only the praise image and the download button are clickable; the row itself gets no
        // listener here.
        holder.praiseImage.setOnClickListener(this);
        holder.downloadButton.setOnClickListener(this);
    }

    @Override
    protected void bindItem(PaperViewHolder holder, Paper paper, int position) {
        // The item view's tag is the paper's hash, which findHolder uses. The children's tags are
        // positions, which onClick uses. Both kinds of tag are needed and must stay on these
        // views.
        holder.itemView.setTag(paper.hashCode());
        holder.praiseImage.setTag(position);
        holder.downloadButton.setTag(position);
        holder.titleText.setText(paper.getName());
        holder.timeText.setText(DateTimeUtils.formatMillis(getContext().getResources()
                .getString(R.string.str_short_date_format), paper.getCreateTime()));
        String countString = paper.getDownloadCount() > MAX_DISPLAY_COUNT ? String.format("%d+", MAX_DISPLAY_COUNT) :
                String.valueOf(paper.getDownloadCount());
        holder.seeCountText.setText(mContext.getString(R.string.str_pocket_see_num_format, countString));

        // A downloaded paper shows the selected button. Otherwise, a progress of 0 or more means a
        // download is running and the ring replaces the button, while a negative value leaves the
        // plain button.
        boolean isDownloaded = PaperDownloadManager.getInstance().isDownloaded(paper);
        holder.downloadButton.setSelected(isDownloaded);
        if (!isDownloaded) {
            int progress = PaperDownloadManager.getInstance().getDownloadProgress(paper);
            if (progress >= 0) {
                setDownloading(holder, true);
                holder.downloadProgress.setProgress(progress);
            } else {
                setDownloading(holder, false);
            }
        } else {
            setDownloading(holder, false);
        }
    }

    /**
     * Scans the holders kept by the base adapter and compares each item view's tag with the
     * paper's hash. With equal hashes, the first holder found wins. It returns null when no
     * tracked row shows the paper, so callbacks for off-screen papers change nothing. Every
     * tracked holder must already be bound, because its tag is cast to Integer.
     */
    private PaperViewHolder findHolder(Paper paper) {
        PaperViewHolder result = null;
        int hash = paper.hashCode();
        int size = viewHolders.size();
        for (int i = 0; i < size; i++) {
            PaperViewHolder holder = viewHolders.valueAt(i);
            Object tag = holder.itemView.getTag();
            if (((Integer) tag) == hash) {
                result = holder;
                break;
            }
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // Both clickable views carry the position tag, so one getItem call serves either branch.
        Paper item = getItem((Integer) v.getTag());
        int id = v.getId();
        if (id == R.id.ttv_download) {
            PaperViewHolder holder = findHolder(item);
            if (holder != null) {
                // A selected button means the file is already local, so the click shares it
                // instead of downloading; an empty local path does nothing.
                if (holder.downloadButton.isSelected()) {
                    String path = PaperDownloadManager.getInstance().getLocalPath(item);
                    if (!TextUtils.isEmpty(path)) {
                        CommonUtils.shareFile(mContext, path);
                    }
                } else // 下载
                {
                    // The ring is reset to 0 before the manager starts, so a reused ring shows no
                    // old percentage before the first progress callback.
                    holder.downloadProgress.setProgress(0);
                    PaperDownloadManager.getInstance().startDownload(item);
                    EmbedLogReporter.logYuekeTabShow();
                }
            }
        } else if (id == R.id.img_paper_prise) {
            onPraise(item);
        }
    }

    private void onPraise(Paper paper) {

            /*
            TODO: 点赞
             */
    }

    /**
     * The button and the progress ring take turns, so exactly one of them is visible at a time.
     */
    private void setDownloading(PaperViewHolder holder, boolean downloading) {
        if (downloading) {
            holder.downloadButton.setVisibility(View.GONE);
            holder.downloadProgress.setVisibility(View.VISIBLE);
        } else {
            holder.downloadButton.setVisibility(View.VISIBLE);
            holder.downloadProgress.setVisibility(View.GONE);
        }
    }


    @Override
    public void onPaperCompleted(Paper paper) {
        PaperViewHolder holder = findHolder(paper);
        if (holder != null) {
            // The selected flag is set before leaving the downloading state, so the button
            // reappears already in its downloaded form.
            holder.downloadButton.setSelected(true);
            setDownloading(holder, false);
        }
    }

    @Override
    public void onPaperStarted(Paper paper) {
        PaperViewHolder holder = findHolder(paper);
        if (holder != null) {
            setDownloading(holder, true);
        }
    }

    @Override
    public void onPaperProgress(Paper paper, int percent) {
        PaperViewHolder holder = findHolder(paper);
        if (holder != null) {
            // Progress callbacks also switch the row into the downloading state, which covers rows
            // bound before the start callback arrived.
            setDownloading(holder, true);
            holder.downloadProgress.setProgress(percent);
        }
    }

    @Override
    public void onPaperError(Paper paper, int message) {
        // The row falls back to its button, and the toast below is shown whether or not the
        // paper's row is on screen.
        PaperViewHolder holder = findHolder(paper);
        if (holder != null) {
            setDownloading(holder, false);
        }
        // 5003: too many download tasks
        if (message == 5003) {
            CommonUtils.showToastRes(mContext, R.string.str_pocket_download_max_task);
        } else {
            CommonUtils.showToastRes(mContext, R.string.str_pocket_download_file_failure);
        }
    }

    @Override
    public void onPaperFinished(Paper paper) {
        // Handled like completion: the button is marked downloaded and the ring is hidden.
        PaperViewHolder holder = findHolder(paper);
        if (holder != null) {
            holder.downloadButton.setSelected(true);
            setDownloading(holder, false);
        }
    }

    /**
     * Views are looked up once per holder. The download button gets its two selector texts here,
     * and bindItem and the callbacks only toggle its selected flag.
     */
    static class PaperViewHolder extends VHBaseAdapter.ViewHolder2 {
        TextView titleText;
        TextView timeText;
        TextView seeCountText;
        TextView praiseText;
        ImageView praiseImage;
        TextSelectorTextView downloadButton;
        RoundProgressBar downloadProgress;

        public PaperViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.txt_paper_title);
            timeText = (TextView) itemView.findViewById(R.id.txt_paper_time);
            seeCountText = (TextView) itemView.findViewById(R.id.txt_paper_see_time);
            praiseText = (TextView) itemView.findViewById(R.id.txt_paper_prise);
            praiseImage = (ImageView) itemView.findViewById(R.id.img_paper_prise);
            downloadButton = (TextSelectorTextView) itemView.findViewById(R.id.ttv_download);
            downloadProgress = (RoundProgressBar) itemView.findViewById(R.id.bpr_course_progress);
            downloadButton.setSelectorText(R.string.str_pocket_download_text, R.string.str_pocket_see_text);
        }
    }
}
