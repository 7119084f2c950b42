/*
 * Lists papers in a RecyclerView, each row with a title, a download button and a study button.
 * Binding tags the row and both buttons with the PaperBean and sends all their clicks to this
 * adapter's onClick, which branches on view id. Study and row taps open the study screen for
 * papers whose practise type is 1 or 2, and show payment guidance otherwise. Download taps first
 * relabel the button from DownloadPaperHelper, then act on the label it showed before the tap.
 * Each bean is converted to a VolumeInfo for the helper, which the constructor creates from the
 * same context.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.learningresource.VolumeStudyActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.fragments.DownloadPaperHelper;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.model.VolumeInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("StringFormatInvalid")
public class PaperListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private DownloadPaperHelper downloadHelper;
    /**
     * The constructor replaces this empty default with the caller's list, kept by reference.
     */
    private List<PaperBean> paperBeans = new ArrayList<>();


    /**
     * The cast holds because createPaperViewHolder is the only holder factory here.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((PaperViewHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPaperViewHolder(parent,viewType);
    }



    public PaperListAdapter(Context context,List<PaperBean> paperBeans) {
        this.context = context;
        this.paperBeans = paperBeans;
        downloadHelper = new DownloadPaperHelper(context);
    }

    @Override
    public int getItemCount() {
        return paperBeans.size();
    }

    /**
     * Finds the title and both buttons once per inflated row; itemView is kept so the whole row
     * can be tagged and made clickable.
     */
    static class PaperViewHolder extends RecyclerView.ViewHolder {
        private View itemView;

        private TextView titleText;
        private TextView downloadButton;
        private TextView studyButton;

        public PaperViewHolder(View v) {
            super(v);
            itemView = v;
            titleText = (TextView) v.findViewById(R.id.item_title);
            downloadButton = (TextView) v.findViewById(R.id.download_btn);
            studyButton = (TextView) v.findViewById(R.id.study_btn);
        }
    }


    public PaperViewHolder createPaperViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root's layout params from XML are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.library_paper_adapter_item, null);
        PaperViewHolder holder = new PaperViewHolder(view);
        return holder;
    }


    public void bindViewHolder(PaperViewHolder holder, int position) {
        PaperBean paperBean = paperBeans.get(position);
        // Null entries are skipped entirely, with no title or actions bound.
        if(paperBean != null) {
            holder.titleText.setText(paperBean.getTitle());
            bindActions(holder, paperBean);
        }
    }

    private void bindActions(PaperViewHolder viewHolder, PaperBean paperBean) {
        viewHolder.downloadButton.setTag(paperBean);
        // The label reflects the helper's view of this paper's download state; handleDownloadClick
        // later compares the button text against these labels.
        viewHolder.downloadButton.setText(downloadHelper.getDownloadLabel(toVolumeInfo(paperBean)));
        viewHolder.studyButton.setTag(paperBean);
        viewHolder.itemView.setTag(paperBean);
        // All three views share one listener, and onClick tells them apart by id.
        viewHolder.downloadButton.setOnClickListener(this);
        viewHolder.studyButton.setOnClickListener(this);
        viewHolder.itemView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.download_btn) {
            handleDownloadClick((TextView) v);
        }
        else if(v.getId() == R.id.study_btn) {
            handleItemClick(v);
        }
        else {  /*整个item*/
            // Any id other than the two buttons is the row itself, which behaves like the study
            // button.
            handleItemClick(v);
        }
    }


    private void handleItemClick(View v) {
        PaperBean bean = (PaperBean)v.getTag();
        // Only practise types 1 and 2 open the study screen; a null tag or any other type shows
        // payment guidance instead.
        if (bean != null && (bean.getPractiseType() == 2 || bean.getPractiseType() == 1)) {
            PaperInfo paper = new PaperInfo();
            paper.setId(bean.getId());
            // Both the id and the topic set id are set to the bean's id.
            paper.setTopicSetId(bean.getId());
            VolumeStudyActivity.start(context, paper, VolumeStudyActivity.libraryFromValue);
        }
        else {
            downloadHelper.showPaymentGuidance();
        }

        // The tap is recorded with the paper id whether or not the screen opened, as long as the
        // tag is a PaperBean.
        Object o = v.getTag();
        if(o != null && o instanceof PaperBean) {
            PaperBean bean1 = (PaperBean)o;
            OperateRecord.reportPaper1014(bean1.getId());
        }
    }


    /**
     * Builds a new VolumeInfo on every call, so nothing is cached between binds and clicks; a null
     * bean yields an empty VolumeInfo, not null.
     */
    private VolumeInfo toVolumeInfo(PaperBean bean) {
        VolumeInfo info = new VolumeInfo();
        if(bean != null) {
            info.setDateTime(bean.getDateTime());
            info.setId(bean.getId());
            info.setPaperDownloadUrl(bean.getPaperDownloadUrl());
            info.setTitle(bean.getTitle());
            info.setStatus(bean.getStatus());
            info.setSubject(bean.getSubject());
            info.setDownloadStatus(bean.getDownloadStatus());
            info.setPractiseType(bean.getPractiseType());
        }
        return info;
    }

    private void handleDownloadClick(TextView button) {
        // The label shown before the refresh decides the action, so a tap acts on what the user
        // saw even if the state has changed since binding.
        CharSequence oldLabel = button.getText();
        VolumeInfo volume = toVolumeInfo((PaperBean)button.getTag());
        button.setText(downloadHelper.getDownloadLabel(volume)); // 刷新label
        // Fresh and repeat downloads both fetch the URL and record the old label; "下载中..." only
        // gets the refreshed label, "查看密卷" opens the stored paper, and any other label does
        // nothing beyond the refresh.
        if("下载".equals(oldLabel) || "重新下载".equals(oldLabel)) {
            downloadHelper.confirmDownloadFetchUrl(volume);
            OperateRecord.reportPaperState1012(volume.getId(), (String)oldLabel, 1);
        }
        else if("下载中...".equals(oldLabel)) {
            // 上方已Refresh
        }
        else if("查看密卷".equals(oldLabel)) {
            downloadHelper.openDownloadedPaper(volume.getId());
            OperateRecord.reportPaperState1012(volume.getId(), (String)oldLabel, 1);
        }
    }
}
