/*
 * Holds the views of one document row, looked up once per holder so DocAdapter can rebind them
 * cheaply as rows scroll and holders are reused.
 */
package com.iflytek.app_student.widget.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.punchHomework.views.PunchDocDownloadProgressView;
import com.iflytek.icola.lib_base.views.AntiShakeView;

public class DocViewHolder extends RecyclerView.ViewHolder {
    public ImageView docIcon;
    public ImageView downloadIcon;
    public PunchDocDownloadProgressView progressView;
    public AntiShakeView antiShakeView;
    public TextView nameView;
    public TextView sizeView;

    public DocViewHolder(View itemView) {
        super(itemView);
        docIcon = (ImageView) itemView.findViewById(R.id.iv_doc_icon);
        downloadIcon = (ImageView) itemView.findViewById(R.id.iv_download);
        // The custom progress view that DocAdapter both animates and fills with download progress.
        progressView = (PunchDocDownloadProgressView) itemView.findViewById(R.id.download_progress);
        // Wraps the whole item view; DocAdapter attaches the row click listener to this wrapper
        // instead of to itemView.
        antiShakeView = new AntiShakeView(itemView);
        nameView = (TextView) itemView.findViewById(R.id.tv_name);
        sizeView = (TextView) itemView.findViewById(R.id.tv_size);
    }

}
