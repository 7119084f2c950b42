/*
 * Shows downloadable papers in a RecyclerView with sticky headers that group rows either by the
 * calendar day of each paper's sort time or by its code info. Each row shows the paper name and a
 * status label from a DownloadPaperHelper shared by all rows. Tapping the label queues a download
 * or opens the downloaded paper, depending on the label text. In edit mode, rows are enabled and
 * show a check image. Tapping a row then flips the paper's select flag and sends message 20003 to
 * DownloadListActivity through the core manager.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.adapter;

import android.content.Context;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.modules.filedownload.SeparatePaperDTO;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.DownloadListActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.fragments.DownloadPaperHelper;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.stickyheadersrecyclerview.StickyHeaderAdapter;

import java.util.List;

/**
 * 密卷下载列表显示
 *
 */
public class DownloadPaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickyHeaderAdapter<RecyclerView.ViewHolder> {


    protected Context context;


    protected LayoutInflater inflater = null;

    private List<SeparatePaperDTO> papers = null;

    /**
     * While true, rows are enabled and show the selection image. It changes only through
     * setEditMode, which rebinds every row.
     */
    private boolean editMode = false;
    private DownloadPaperHelper paperHelper;

    /**
     * Picks the header grouping: true groups rows by the yyyy-MM-dd day of getForSortTime, false
     * groups them by getCodeInfo.
     */
    private boolean sortByTime;

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * The list is kept as passed in, so later changes to it appear only after a notify call.
     * Stable ids are turned on, and getItemId supplies the position as the id.
     */
    public DownloadPaperAdapter(Context context, List<SeparatePaperDTO> paperDTOs, boolean sortByTime) {
        this.context = context;
        this.inflater = LayoutInflater.from(
        		this.context);
        this.papers = paperDTOs;
        this.sortByTime = sortByTime;
        paperHelper = new DownloadPaperHelper(context);
        setHasStableIds(true);
    }

    @NonNull
    public DownloadPaperViewHolder createItemViewHolder(@NonNull ViewGroup parent, int childType) {
        View root = inflater.inflate(R.layout.fragment_study_secret_paper_download_list_item, parent, false);
        return new DownloadPaperViewHolder(root, paperHelper);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // bindPaper must run on every bind, because holders are reused and their click listeners
        // act on whatever paper was bound last.
        SeparatePaperDTO paper = papers.get(position);
        DownloadPaperViewHolder downloadPaperViewHolder = ((DownloadPaperViewHolder) holder);
        downloadPaperViewHolder.bindPaper(paper);
        // The status label is looked up by paper id on each bind, and the status click handler
        // later decides its action by comparing this exact text.
        downloadPaperViewHolder.statusView.setText(paperHelper.getDownloadLabelById(paper.id));
        downloadPaperViewHolder.nameView.setText(paper.getName());
        // Both branches set the enabled state and the check visibility, so a recycled row never
        // keeps the other mode's look. A disabled root view receives no clicks, so selection
        // toggling works only in edit mode.
        if (editMode) {
        	downloadPaperViewHolder.rootView.setEnabled(true);
        	downloadPaperViewHolder.checkBox.setVisibility(View.VISIBLE);
            if (paper.isSelect()) {
            	downloadPaperViewHolder.checkBox.setImageResource(R.drawable.paper_download_item_select);
            } else {
            	downloadPaperViewHolder.checkBox.setImageResource(R.drawable.paper_download_item_normal);
            }
        } else {
        	downloadPaperViewHolder.rootView.setEnabled(false);
        	downloadPaperViewHolder.checkBox.setVisibility(View.GONE);
        }
    }

    /**
     * Adjacent rows with equal ids share one sticky header. Two sort times on the same day format
     * to the same yyyy-MM-dd string and so give the same hash. A row with an empty sort time uses
     * its own position as its id.
     */
    @Override
    public long getHeaderId(int position) {
        long result;
        if (sortByTime) {
            String timeMills = papers.get(position).getForSortTime();
            if (!TextUtils.isEmpty(timeMills)) {
                // The sort time string is parsed as a millisecond count before being formatted to
                // a day.
                result = DateTimeUtils.formatMillisWithPattern(
                        Long.parseLong(timeMills), "yyyy-MM-dd").hashCode();
            } else {
                result = position;
            }
        } else {
            // Grouping uses the hash of getCodeInfo, while onBindHeaderViewHolder shows
            // getNameInfo for the row it receives.
            result = papers.get(position).getCodeInfo().hashCode();
        }
        return result;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View root = inflater.inflate(R.layout.fragment_study_secret_paper_download_list_head, parent, false);
        // RecyclerView.ViewHolder is abstract, so the header needs an empty anonymous subclass.
        return new RecyclerView.ViewHolder(root) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        SeparatePaperDTO paper = papers.get(position);
        TextView head = (TextView) holder.itemView.findViewById(R.id.item_head);
        if (sortByTime) {
            String timeMills = paper.getForSortTime();
            if (!TextUtils.isEmpty(timeMills)) {
                head.setText(DateTimeUtils.formatMillisWithPattern(
                        Long.parseLong(timeMills), "yyyy-MM-dd"));
            }
        } else {
            head.setText(paper.getNameInfo());
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The click listeners are created once per holder and read the paper field, which bindPaper
     * replaces on each bind.
     */
    static class DownloadPaperViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView checkBox;
        TextView statusView;
        View rootView;
        private SeparatePaperDTO paper;
        DownloadPaperHelper paperHelper;

        public DownloadPaperViewHolder(View itemView, DownloadPaperHelper paperHelper) {
            super(itemView);
            this.rootView = itemView;
            this.nameView = (TextView) itemView.findViewById(R.id.paper_name);
            this.checkBox = (ImageView) itemView.findViewById(R.id.checkbox_img);
            this.statusView = (TextView) itemView.findViewById(R.id.download_status);
            this.paperHelper = paperHelper;
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the model flag flips here; the check image changes when the activity
                    // reacts to the message and the row is rebound.
                    paper.setSelect(!paper.isSelect());
                    // 通知下载列表选中状态变化
                    Message msg = new Message();
                    msg.what = 20003;
                    AppEngine.getInstance().getCoreManager().sendMessage(DownloadListActivity.class, msg);
                }
            });
            statusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "下载" or "重新下载" queues a download. "查看密卷" opens the downloaded paper by id.
                    // Any other label, such as "下载中...", does nothing.
                    CharSequence status = ((TextView) v).getText();
                    if ("下载".equals(status)||"重新下载".equals(status)) {
                        paperHelper.enqueueDownload(paper);
                    } else if (!"下载中...".equals(status) && "查看密卷".equals(status)) {
                        paperHelper.openDownloadedPaper(paper.getId());
                    }
                }
            });
        }

        public void bindPaper(SeparatePaperDTO paper) {
            this.paper = paper;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return papers != null ? papers.size() : 0;
    }

    /**
     * Every visible row changes in both directions, so the whole list is rebound.
     */
    public void setEditMode(boolean mode) {
        editMode = mode;
        notifyDataSetChanged();
    }

}
