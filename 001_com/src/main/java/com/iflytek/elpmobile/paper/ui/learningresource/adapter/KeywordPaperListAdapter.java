/*
 * Shows a list whose items are PaperBean or VolumeInfo objects and colors every occurrence of the
 * current search keyword in each title. Items of any other type show an empty title. Binding tags
 * the download button, the study button and the row with the item itself, and one shared click
 * handler reads that tag back to decide what to open. Download labels and actions go through a
 * DownloadPaperHelper, which works on VolumeInfo, so a PaperBean is first copied into a new
 * VolumeInfo. Button clicks and opened papers or volumes are reported through OperateRecord.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.learningresource.VolumeDetailActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.VolumeStudyActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.fragments.DownloadPaperHelper;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.model.VolumeInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 试卷列表adapter，标题中的搜索关键字高亮显示
 */
public class KeywordPaperListAdapter<T> extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    /**
     * The constructor replaces this default with the caller's list, keeping that reference. Later
     * changes to the caller's list appear after a notify call, and the list must not be null
     * because getItemCount reads its size.
     */
    private List<T> items = new ArrayList<>();
    private DownloadPaperHelper downloadHelper;
    /**
     * Passed as the first argument of the download and study button reports.
     */
    private String pageId;
    /**
     * A null or empty keyword turns highlighting off in buildTitle.
     */
    private String keyword;

    public KeywordPaperListAdapter(Context context, String pageId, List<T> items) {
        this.context = context;
        this.pageId = pageId;
        this.items = items;
        // One helper per adapter supplies the button labels at bind time and runs the download
        // actions on click.
        this.downloadHelper = new DownloadPaperHelper(context);
    }

    public void setKeyword(String keyword) {
        // Only rows bound after this call use the new keyword; the method does not notify, so rows
        // already on screen keep their old highlighting until they are rebound.
        this.keyword = keyword;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public PaperViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.library_paper_adapter_item, null);
        PaperViewHolder holder = new PaperViewHolder(view);
        return holder;
    }

    @Override
    @SuppressLint("StringFormatInvalid")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PaperViewHolder) holder, position);
    }

    @SuppressLint("StringFormatInvalid")
    public void bindHolder(PaperViewHolder holder, int position) {
        // A null entry is skipped without touching the holder's views.
        T itemData = items.get(position);
        if (itemData == null) {
            return;
        }
        holder.titleView.setText(buildTitle(itemData));
        bindButtons(holder, itemData);
    }

    private void bindButtons(PaperViewHolder holder, T data) {
        // Each clickable view carries the item itself, so onClick can find the row's data without
        // a position lookup.
        holder.downloadButton.setTag(data);
        // For a PaperBean this label comes from a VolumeInfo copy made fresh on each bind.
        holder.downloadButton.setText(downloadHelper.getDownloadLabel(asVolumeInfo(data)));
        holder.studyButton.setTag(data);
        holder.itemView.setTag(data);

        holder.downloadButton.setOnClickListener(this);
        holder.studyButton.setOnClickListener(this);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons and the row view get this listener, so the final branch handles row
        // clicks.
        if (v.getId() == R.id.download_btn) {
            handleDownloadClick((TextView) v);
            OperateRecord.reportLearningV2Use1013(pageId, "下载");

        } else if (v.getId() == R.id.study_btn) {
            // Study and row clicks take the same path; only the study button also sends the usage
            // report.
            dispatchClick(v);
            OperateRecord.reportLearningV2Use1013(pageId, "练习");

        } else {
            dispatchClick(v);
        }
    }

    private void dispatchClick(View v) {
        Object itemData = v.getTag();
        // A tag that is neither type does nothing here.
        if (itemData instanceof PaperBean) {
            onPaperClick(v);
        } else if (itemData instanceof VolumeInfo) {
            onVolumeClick(v);
        }
    }

    private void onPaperClick(View v) {
        PaperBean paperBean = (PaperBean) v.getTag();
        // Practise type 1 or 2 opens the study screen directly; any other type shows the payment
        // guidance instead.
        if (paperBean != null && (paperBean.getPractiseType() == 1 || paperBean.getPractiseType() == 2)) {
            PaperInfo paperInfo = new PaperInfo();
            paperInfo.setId(paperBean.getId());
            // Both the id and the topic set id take the paper's id.
            paperInfo.setTopicSetId(paperBean.getId());
            VolumeStudyActivity.start(context, paperInfo, VolumeStudyActivity.libraryFromValue);
        } else {
            downloadHelper.showPaymentGuidance();
        }
        // The paper report is sent whether the study screen opened or the guidance was shown.
        Object itemData = v.getTag();
        if (itemData != null && itemData instanceof PaperBean) {
            OperateRecord.reportPaper1014(((PaperBean) itemData).getId());
        }
    }

    private void onVolumeClick(View v) {
        VolumeInfo info = (VolumeInfo) v.getTag();
        VolumeDetailActivity.start(context, info);
        // The detail screen is started before the report is sent.
        OperateRecord.reportPaper1013(info.getId());
    }

    static class PaperViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView downloadButton;
        private TextView studyButton;
        private View itemView;

        public PaperViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // 文本
            titleView = (TextView) itemView.findViewById(R.id.item_title);

            // 底部信息
            downloadButton = (TextView) itemView.findViewById(R.id.download_btn);
            studyButton = (TextView) itemView.findViewById(R.id.study_btn);
        }
    }

    /**
     * Builds a new VolumeInfo on every call, so setting fields on the result never writes back to
     * the PaperBean. A null bean gives a VolumeInfo with no fields set.
     */
    private VolumeInfo toVolumeInfo(PaperBean paperBean) {
        VolumeInfo volumeInfo = new VolumeInfo();
        if (paperBean != null) {
            volumeInfo.setDateTime(paperBean.getDateTime());
            volumeInfo.setId(paperBean.getId());
            volumeInfo.setPaperDownloadUrl(paperBean.getPaperDownloadUrl());
            volumeInfo.setTitle(paperBean.getTitle());
            volumeInfo.setStatus(paperBean.getStatus());
            volumeInfo.setPractiseType(paperBean.getPractiseType());
            volumeInfo.setSubject(paperBean.getSubject());
            volumeInfo.setDownloadStatus(paperBean.getDownloadStatus());
        }
        return volumeInfo;
    }

    private void handleDownloadClick(TextView downloadText) {
        // The text is read before it is replaced, so the branch below follows the label the user
        // saw when clicking.
        CharSequence originalText = downloadText.getText();
        Object itemData = downloadText.getTag();
        VolumeInfo data = asVolumeInfo(itemData);
        if (data == null) {
            return;
        }
        // The label is refreshed from the helper's current state before any action, so a stale
        // label is corrected even when no branch runs.
        downloadText.setText(downloadHelper.getDownloadLabel(data));
        // For a PaperBean the helper first fetches the download URL, while a VolumeInfo is
        // confirmed directly. The last report argument is 1 for a paper and 0 for a volume; for
        // example, clicking "下载" on a PaperBean row calls confirmDownloadFetchUrl and reports 1.
        if ("下载".equals(originalText) || "重新下载".equals(originalText)) {
            if (itemData instanceof PaperBean) {
                downloadHelper.confirmDownloadFetchUrl(data);
                OperateRecord.reportPaperState1012(data.getId(), (String) originalText, 1);

            } else if (itemData instanceof VolumeInfo) {
                downloadHelper.confirmDownload(data);
                OperateRecord.reportPaperState1012(data.getId(), (String) originalText, 0);

            }

        } else if ("下载中...".equals(originalText)) {
        } else if ("查看密卷".equals(originalText)) {
            // Opens the local copy by id, and the report flag again tells a paper (1) from a
            // volume (0).
            downloadHelper.openDownloadedPaper(data.getId());
            OperateRecord.reportPaperState1012(data.getId(), (String) originalText, itemData instanceof PaperBean ? 1 : 0);
        }
    }

    /**
     * Reads the title from whichever of the two item types matches. Any other T leaves it empty,
     * and the result is a plain String unless at least one match gets a colored span.
     */
    private CharSequence buildTitle(T volumeInfo) {
        String title = "";
        if (volumeInfo instanceof PaperBean) {
            title = ((PaperBean) volumeInfo).getTitle();
        }
        if (volumeInfo instanceof VolumeInfo) {
            title = ((VolumeInfo) volumeInfo).getTitle();
        }
        if (TextUtils.isEmpty(title)) {
            // An empty or null title is returned as it is, without building a spannable.
            return title;
        }
        if (!TextUtils.isEmpty(keyword)) {
            // Highlighting happens only when the keyword is non-empty and occurs at least once;
            // otherwise the plain title is returned.
            if (title.indexOf(keyword) != -1) {
                // Each pass searches from just after the previous match, and the loop stops at the
                // last occurrence or when no further match follows. For example, with title "abcabc" and keyword "bc", spans cover
                // 1–3 and 4–6, and the loop ends because 4 equals lastIndexOf.
                int index = title.lastIndexOf(keyword);
                SpannableStringBuilder spannable = new SpannableStringBuilder(title);
                int start = 0;
                int i;
                do {
                    // Each match needs its own span object, because setting a span that is already
                    // attached moves it instead of adding a second highlight.
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#05C1AE"));
                    i = title.indexOf(keyword, start);
                    // Example: for title "aaa" and keyword "aa", lastIndexOf gives 1, but after
                    // the match at 0 the search resumes at 2 and finds nothing, so this break ends
                    // the loop instead of the while test.
                    if (i == -1) {
                        break;
                    }
                    spannable.setSpan(foregroundColorSpan, i, keyword.length() + i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    start = keyword.length() + i;
                } while (i != index);
                return spannable;
            }
        }
        return title;
    }

    /**
     * Returns null for any other type; handleDownloadClick stops early on that null.
     */
    private VolumeInfo asVolumeInfo(Object itemData) {
        if (itemData instanceof PaperBean) {
            return toVolumeInfo((PaperBean) itemData);
        } else if (itemData instanceof VolumeInfo) {
            return (VolumeInfo) itemData;
        }
        return null;
    }
}
