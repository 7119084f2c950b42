/*
 * Shows a list of documents in a RecyclerView and drives each row's download state. Each row is
 * created from item_punch_doc and bound from the DocModel at its position, which sets the title,
 * the formatted size, the icon, and whether the progress view or the download icon shows. Tapping
 * a row either opens or downloads the document through an ItemClickListener set by the caller.
 * updateDocs replaces the whole list and animates only the rows that changed.
 */
package com.iflytek.newclass.app_student.modules.punchHomework.adapter;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.punchHomework.views.PunchDocDownloadProgressView;
import com.iflytek.newclass.app_student.widget.holder.DocViewHolder;
import com.iflytek.app_student.widget.model.DocModel;
import com.iflytek.newclass.app_student.utils.DocUtils;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MD5;

import java.io.File;
import java.util.List;

public class DocAdapter extends RecyclerView.Adapter {


    /**
     * Every holder comes from createDocViewHolder, so the cast to DocViewHolder holds.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((DocViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        return createDocViewHolder(parent, viewType);
    }

    public DocAdapter(List<DocModel> list) {
        this.docs = list;
    }


    /**
     * Both callbacks get the holder's current adapter position, so they can index getDocs()
     * directly.
     */
    public interface ItemClickListener {
        void toOpen(int position);

        void toDownload(int position);
    }

    /**
     * The diff is computed against the old list first; docs is swapped before dispatching because
     * the rebinds that the dispatch triggers read from docs.
     */
    public void updateDocs(final List<DocModel> list) {
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return CommonUtils.getCollectionSize(docs);
            }

            @Override
            public int getNewListSize() {
                return CommonUtils.getCollectionSize(list);
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // Row identity is the url, so a renamed document with the same url is an update,
                // not a remove plus insert. url must be non-null in the old list.
                return docs.get(oldItemPosition).url.equals(list.get(newItemPosition).url);
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {

                DocModel oldData = docs.get(oldItemPosition);
                DocModel newData = list.get(newItemPosition);

                // A row is redrawn only if name, size, type or url differ; status and progress are
                // not compared, so progress changes need their own notify call.
                return oldData.name.equals(newData.name) &&
                        oldData.size == newData.size &&
                        oldData.type == newData.type &&
                        oldData.url.equals(newData.url);
            }
        });
        docs = list;
        diffResult.dispatchUpdatesTo(DocAdapter.this);
    }

    public DocViewHolder createDocViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_punch_doc, parent, false);

        return new DocViewHolder(view);
    }

    public void bindViewHolder(final DocViewHolder holder, final int position) {

        final DocModel docModel = docs.get(position);

        holder.tv_title.setText(docModel.name);

        holder.tv_size.setText(DocUtils.formatFileSize(docModel.size));
        // Holders are recycled, so the progress view is reset before each branch sets it up again.
        holder.pView.reset();
        if (docModel.isJustDownloaded()) {
            //已下载完成
            holder.iv_download.setVisibility(View.GONE);
            holder.pView.showFinishAnimation();

            // When the finish animation ends, status is set to 3 and the row is rebound, so it
            // leaves the just-downloaded branch.
            holder.pView.setAnimationCallback(new PunchDocDownloadProgressView.AnimationCallback() {
                @Override
                public void onAnimationEnd() {
                    docModel.status = 3;
                    notifyItemChanged(position);
                }
            });
        } else if (docModel.isDownloaded()) {
            holder.pView.setVisibility(View.GONE);
            holder.iv_download.setVisibility(View.GONE);

        } else {
            // A row that is downloading shows progress and hides the icon; any other row shows the
            // download icon instead.
            if (docModel.isDownloading()) {
                holder.pView.setVisibility(View.VISIBLE);
                holder.iv_download.setVisibility(View.GONE);

                holder.pView.updateProgress(docModel.progress);
            } else {
                holder.pView.setVisibility(View.GONE);
                //文档下载按钮
                holder.iv_download.setVisibility(View.VISIBLE);
            }
        }
        holder.iv_pic.setImageResource(DocUtils.getDocIcon(docModel));

        // type 6 documents can be neither downloaded nor opened
        if (docModel.type == 6) {
            holder.iv_download.setVisibility(View.GONE);
        }

        holder.lay_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The live adapter position is read at click time because items may have moved
                // since binding; NO_POSITION means the holder is no longer in the list, so the tap
                // is dropped.
                final int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // Taps on type 6 rows do nothing.
                if (docModel.type != 6) {
                    String localDir = FileUtil.getExternalFilesDir(holder.iv_download.getContext(), "documents").getAbsolutePath();
                    // The local copy is named by the MD5 of the url plus the suffix, inside the
                    // "documents" external files folder. If that file already exists, the row is
                    // marked with status 3 before the open-or-download choice below.
                    String localFileName = MD5.getMD5Code(docModel.url) + "." + docModel.suffix;
                    if (FileUtil.isFileExist(localDir + File.separator + localFileName)) {
                        docModel.status = 3;
                        notifyItemChanged(pos);
                    }
                    // Downloaded rows open, idle rows start a download, and taps on a row that is
                    // still downloading are ignored. With no listener set, nothing happens.
                    if (docModel.isDownloaded() || docModel.isJustDownloaded()) {
                        //finished
                        if (itemClickListener != null) {
                            itemClickListener.toOpen(pos);
                        }
                    } else if (!docModel.isDownloading()) {

                    //下载开始
                        if (itemClickListener != null) {
                            itemClickListener.toDownload(pos);
                        }
                    }
                }
            }
        });

    }


    private ItemClickListener itemClickListener;
    private List<DocModel> docs;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return CommonUtils.getCollectionSize(docs);
    }

    /**
     * Returns the live list, not a copy, so changes to it show up in the adapter.
     */
    public List<DocModel> getDocs() {
        return docs;
    }
}
