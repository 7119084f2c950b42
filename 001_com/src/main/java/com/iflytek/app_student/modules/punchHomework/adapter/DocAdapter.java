package com.iflytek.app_student.modules.punchHomework.adapter;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.punchHomework.views.PunchDocDownloadProgressView;
import com.iflytek.app_student.util.DocUtils;
import com.iflytek.app_student.widget.holder.DocViewHolder;
import com.iflytek.app_student.widget.model.DocModel;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MD5;

import java.io.File;
import java.util.List;

public class DocAdapter extends RecyclerView.Adapter{

    /**
     * Current list, read by every bind and by the item count; updateDocs replaces it as a whole.
     */
    private List<DocModel> docs;
    private DocActionListener listener;

    public DocAdapter(List<DocModel> docs) {
        this.docs = docs;
    }

    public void setListener(DocActionListener listener) {
        this.listener = listener;
    }

    /**
     * The callback compares the old field list with the new parameter list. The field is swapped
     * only after the diff is computed and before the updates are dispatched, so rebinding rows
     * read from the new list. Rows match on url and count as unchanged when name, size, type and
     * url all match, so url and name must be non-null.
     */
    public void updateDocs(final List<DocModel> docs) {
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return CommonUtils.getCollectionSize(DocAdapter.this.docs);
            }

            @Override
            public int getNewListSize() {
                return CommonUtils.getCollectionSize(docs);
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                return DocAdapter.this.docs.get(oldItemPosition).url
                        .equals(docs.get(newItemPosition).url);
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                DocModel oldModel = DocAdapter.this.docs.get(oldItemPosition);
                DocModel newModel = docs.get(newItemPosition);
                return oldModel.name.equals(newModel.name)
                        && oldModel.size == newModel.size
                        && oldModel.type == newModel.type
                        && oldModel.url.equals(newModel.url)
                        ;
            }
        });
        this.docs = docs;
        result.dispatchUpdatesTo(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDocViewHolder(parent, viewType);
    }

    public DocViewHolder createDocViewHolder(ViewGroup parent, int viewType) {
        return new DocViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_punch_doc, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDocViewHolder(((DocViewHolder) holder), position);
    }

    public void bindDocViewHolder(final DocViewHolder holder, final int position) {
        final DocModel docModel = docs.get(position);
        holder.antiShakeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at bind, because rows may
                // have moved since; NO_POSITION means the holder no longer maps to a row.
                final int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                if (docModel.type != 6) {//类型为6的文档不可下载或打开
                    //检查本地是否已有该文档，避免重复下载
                    String localPath = FileUtil.getExternalFilesDir(holder.downloadIcon.getContext(), "documents").getAbsolutePath();
                    // Downloaded files are named by the MD5 of the url plus the suffix, so a
                    // suffix of pdf gives the MD5 string followed by .pdf, under the external
                    // documents directory.
                    String fileName = MD5.getMD5Code(docModel.url) + "." + docModel.suffix;
                    boolean exist = FileUtil.isFileExist(localPath + File.separator + fileName);
                    if(exist){//已下载
                        // Status is set before the check below, so a file found on disk affects
                        // the open-or-download choice of this same tap.
                        docModel.status = 3;
                        DocAdapter.this.notifyItemChanged(pos);
                    }
                    //文档是否已下载
                    if (docModel.isDownloaded() || docModel.isJustDownloaded()) {
                        if (DocAdapter.this.listener != null) {
                            DocAdapter.this.listener.toOpen(pos);
                        }
                    } else if (!docModel.isDownloading()) {//未下载，也未在下载状态，可以点击下载
                        if (DocAdapter.this.listener != null) {
                            DocAdapter.this.listener.toDownload(pos);
                        }
                    }

                }
            }
        });
        holder.nameView.setText(docModel.name);
        holder.sizeView.setText(DocUtils.formatFileSize(docModel.size));

        // Holders are recycled, so any animation left over from the row previously bound here is
        // stopped first.
        holder.progressView.cancelAnimation();
        if (docModel.isJustDownloaded()) {
            holder.downloadIcon.setVisibility(View.GONE);
            holder.progressView.startAnimation();
            holder.progressView.setAnimationEndListener(new PunchDocDownloadProgressView.AnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    docModel.status = 3;
                    DocAdapter.this.notifyItemChanged(position);
                }
            });
        } else if (docModel.isDownloaded()) {
            holder.progressView.setVisibility(View.GONE);
            holder.downloadIcon.setVisibility(View.GONE);
        } else if (docModel.isDownloading()) {
            holder.progressView.setVisibility(View.VISIBLE);
            holder.downloadIcon.setVisibility(View.GONE);
            holder.progressView.setProgress(docModel.progress);
        } else {
            holder.progressView.setVisibility(View.GONE);
            holder.downloadIcon.setVisibility(View.VISIBLE);
        }

        holder.docIcon.setImageResource(DocUtils.getDocIcon(docModel));

        //类型为6的文档不显示下载图标
        if (docModel.type == 6) {
            holder.downloadIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return CommonUtils.getCollectionSize(docs);
    }

    /**
     * Returns the adapter's own list, not a copy; changing it does not notify the adapter.
     */
    public List<DocModel> getDocs() {
        return docs;
    }

    /**
     * Sets the same field as setListener, so whichever runs later wins.
     */
    public void setDocActionListener(DocActionListener listener) {
        this.listener = listener;
    }

    public interface DocActionListener {
        void toOpen(int position);

        void toDownload(int position);
    }

}
