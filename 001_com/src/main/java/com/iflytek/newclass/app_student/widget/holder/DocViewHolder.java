package com.iflytek.newclass.app_student.widget.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.punchHomework.views.PunchDocDownloadProgressView;

/**
 * One document row (layout item_punch_doc): icon, name, size, download button and download progress; the
 * whole row opens the document.
 */
public class DocViewHolder extends RecyclerView.ViewHolder {

    public ImageView iv_pic;
    public TextView tv_title;
    public TextView tv_size;
    public ImageView iv_download;
    public PunchDocDownloadProgressView pView;
    public View lay_details;

    public DocViewHolder(View itemView) {
        super(itemView);
        iv_pic = (ImageView) itemView.findViewById(R.id.iv_doc_icon);
        tv_title = (TextView) itemView.findViewById(R.id.tv_name);
        tv_size = (TextView) itemView.findViewById(R.id.tv_size);
        iv_download = (ImageView) itemView.findViewById(R.id.iv_download);
        pView = (PunchDocDownloadProgressView) itemView.findViewById(R.id.download_progress);
        lay_details = itemView;
    }
}
