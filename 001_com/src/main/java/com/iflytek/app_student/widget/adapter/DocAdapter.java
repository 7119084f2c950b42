/*
 * Shows a list of document rows, each with a name, a formatted size, a type icon and a download
 * state, and turns row taps into open or download requests for the owner. onBindViewHolder picks
 * one of four display states from the DocModel, checked in this order: just downloaded,
 * downloaded, downloading, then not downloaded. A type of 6 always hides the download icon. The
 * adapter changes the models' status itself, and the owner hears about taps only through
 * DocAdapterListener, with the bound position.
 */
package com.iflytek.app_student.widget.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.punchHomework.views.PunchDocDownloadProgressView;
import com.iflytek.app_student.util.DocUtils;
import com.iflytek.app_student.widget.holder.DocViewHolder;
import com.iflytek.app_student.widget.model.DocModel;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_utils.FileUtil;

import java.util.List;

public class DocAdapter extends RecyclerView.Adapter<DocViewHolder> {
    /**
     * The list passed to the constructor, held by reference; it may be null, which getItemCount
     * treats as empty.
     */
    private List<DocModel> docs;
    /**
     * May be null; taps then still update status but request nothing.
     */
    private DocAdapterListener listener;

    public DocAdapter(List<DocModel> docs, DocAdapterListener listener) {
        this.docs = docs;
        this.listener = listener;
    }

    @NonNull
    @Override
    public DocViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DocViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_punch_doc,
                parent, false
        ));
    }

    @Override
    public void onBindViewHolder(@NonNull final DocViewHolder holder, final int position) {
        final DocModel docModel = docs.get(position);
        holder.nameView.setText(docModel.getName());
        holder.sizeView.setText(DocUtils.formatFileSize(docModel.getSize()));

        // Holders are recycled, so an animation started for a row previously bound to this holder
        // is stopped before the new state is chosen.
        holder.progressView.cancelAnimation();
        if(docModel.isJustDownloaded()){
            holder.downloadIcon.setVisibility(View.GONE);
            holder.progressView.startAnimation();
            // When the animation finishes, status 3 is stored on the model and the row is rebound
            // with it.
            holder.progressView.setAnimationEndListener(new PunchDocDownloadProgressView.AnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    docModel.setStatus(3);
                    notifyItemChanged(position);
                }
            });
        }else if(docModel.isDownloaded()) {
            holder.progressView.setVisibility(View.GONE);
            holder.downloadIcon.setVisibility(View.GONE);
        }else if(docModel.isDownloading()) {
            holder.progressView.setVisibility(View.VISIBLE);
            holder.downloadIcon.setVisibility(View.GONE);
            holder.progressView.setProgress(docModel.getProgress());
        }else{
            holder.progressView.setVisibility(View.GONE);
            holder.downloadIcon.setVisibility(View.VISIBLE);
        }

        holder.docIcon.setImageResource(DocUtils.getDocIcon(docModel));
        if(docModel.type == 6){// 不支持文件
            holder.downloadIcon.setVisibility(View.GONE);
        }
        // Every tap goes through the holder's AntiShakeView rather than the item view directly.
        holder.antiShakeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(docModel.type == 6){
                    ToastHelper.showToast(holder.nameView.getContext(), "不支持文件格式");
                }else{
                    // A file already present at localFileUrl sets the model's status to 3 and
                    // refreshes the row before the state checks below are read.
                    if (FileUtil.isFileExist(docModel.localFileUrl)) {
                        docModel.status = 3;
                        notifyItemChanged(position);
                    }
                    // Opening takes priority; a model that is downloading gets no callback at all,
                    // so taps during a download are ignored.
                    if(docModel.isDownloaded() || docModel.isJustDownloaded()){ // 已下载，直接打开
                        if(listener != null){
                            listener.toOpen(position);
                        }
                    }else if(!docModel.isDownloading()){ // 没下载，开始下载
                        if(listener != null){
                            listener.toDownload(position);
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return docs == null ? 0 : docs.size();
    }

    /**
     * Implemented by the screen that owns the list; both methods receive the adapter position
     * captured when the row was bound.
     */
    public interface DocAdapterListener{
        void toOpen(int position);
        void toDownload(int position);
    }
}
