/*
 * Lists error-book entries in a RecyclerView with sticky group headers, and each row shows a title
 * and a download-state label. The adapter does not sort anything: it keeps its own copy of the
 * list it is given, in that order, and the headers come from the sortByTime flag, either by
 * creation day or by subject code. Each row's state is worked out at bind time from the item's
 * status, the pending set in ErrorBookDownloadUrlChecker and the file state from
 * ErrorBookDownloadManager. Clicks change selection or start, retry or open a download. The
 * results go to ErrorBookDownloadListActivity as core-manager messages, not as direct callbacks.
 */
package com.iflytek.elpmobile.study.errorbook.download.adapter;

import android.content.Context;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.stickyheadersrecyclerview.StickyHeaderAdapter;
import com.iflytek.elpmobile.study.errorbook.download.ErrorBookDownloadListActivity;
import com.iflytek.elpmobile.study.errorbook.download.ErrorBookDownloadManager;
import com.iflytek.elpmobile.study.errorbook.download.ErrorBookDownloadUrlChecker;
import com.iflytek.elpmobile.study.errorbook.download.ErrorBookFileState;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookItemInfo;

import java.util.ArrayList;
import java.util.List;

public class ErrorBookDownloadRecyclerAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickyHeaderAdapter<RecyclerView.ViewHolder> {
    protected Context context;
    protected LayoutInflater inflater = null;
    /**
     * This list belongs to the adapter and is separate from the caller's list, so the caller must
     * push changes in through refreshItems.
     */
    private ArrayList<ErrorBookItemInfo> items = null;
    private boolean selectMode = false;
    private boolean sortByTime = false;

    public ErrorBookDownloadRecyclerAdapter(Context context, List<ErrorBookItemInfo> data, boolean sortByTime) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        items = new ArrayList<ErrorBookItemInfo>();
        // Calling this before sortByTime is set is harmless, because refreshItems never reads the
        // flag.
        this.refreshItems(false, data);
        this.sortByTime = sortByTime;
        setHasStableIds(true);
    }

    /**
     * With clear false the data is appended, so two calls without clearing show each entry twice.
     * Null or empty data adds nothing, so clear plus null leaves the list empty.
     */
    public void refreshItems(boolean clear, List<ErrorBookItemInfo> datas) {
        if (clear) {
            items.clear();
        }
        if (!CollectionUtils.isEmpty(datas)) {
            items.addAll(datas);
        }
    }

    /**
     * Matches by ErrorBookItemInfo.equals, which is identity if that class does not override it.
     * Returns -1 when there is no match, and callers check for that.
     */
    public int indexOfItem(ErrorBookItemInfo item) {
        return items.indexOf(item);
    }

    public ErrorBookItemInfo getItemAt(int index) {
        return items.get(index);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @NonNull
    public ErrorBookItemViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.fragment_study_secret_paper_download_list_item, parent, false);
        return new ErrorBookItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ErrorBookItemInfo item = items.get(position);
        ErrorBookItemViewHolder itemViewHolder = (ErrorBookItemViewHolder) holder;
        itemViewHolder.bind(item);
        // The state comes from the status first. For -1 the state is failed. For 0 it is
        // downloading only while the checker still has the id pending, otherwise failed. For any
        // other status, a pending id means downloading, and otherwise the manager's file state for
        // the id as a string is used. For example, status 1 that is not pending could show the
        // manager's downloaded state.
        ErrorBookFileState state = ErrorBookFileState.DOWNLOAD_FAILED;
        if (item.getStatus() == -1) {
            state = ErrorBookFileState.DOWNLOAD_FAILED;
        } else if (item.getStatus() == 0) {
            if (ErrorBookDownloadUrlChecker.getInstance().isPending(item.getId())) {
                state = ErrorBookFileState.DOWNLOADING;
            } else {
                state = ErrorBookFileState.DOWNLOAD_FAILED;
            }
        } else {
            if (ErrorBookDownloadUrlChecker.getInstance().isPending(item.getId())) {
                state = ErrorBookFileState.DOWNLOADING;
            } else {
                state = ErrorBookDownloadManager.getInstance().getFileState(String.valueOf(item.getId()));
            }
        }

        // The status click listener later reads this label text back to choose its action, so the
        // text shown here decides what a tap does.
        itemViewHolder.statusView.setText(state.getStateStr());
        itemViewHolder.nameView.setText(item.getTitle());
        // A disabled view does not run its click listener, so outside select mode a row tap does
        // not toggle selection. The status label is its own view and stays clickable.
        if (selectMode) {
            itemViewHolder.itemView.setEnabled(true);
            itemViewHolder.checkBox.setVisibility(View.VISIBLE);
            if (item.isSelect()) {
                itemViewHolder.checkBox.setImageResource(R.drawable.paper_download_item_select);
            } else {
                itemViewHolder.checkBox.setImageResource(R.drawable.paper_download_item_normal);
            }
        } else {
            itemViewHolder.itemView.setEnabled(false);
            itemViewHolder.checkBox.setVisibility(View.GONE);
        }
    }

    /**
     * In time mode every item from the same yyyy-MM-dd day gets the same hash and so shares one
     * header. A negative createTime keeps the position as the id, which gives that row a header of
     * its own. In subject mode the hash of the subject code groups the rows.
     */
    @Override
    public long getHeaderId(int position) {
        long hc = position;
        if (sortByTime) {
            long time = items.get(position).getCreateTime();
            if (time >= 0) {
                String timeStr = DateTimeUtils.formatMillisWithPattern(time, "yyyy-MM-dd");
                hc = timeStr.hashCode();
            }
        } else {
            String subjectCode = items.get(position).getSubjectCode();
            hc = subjectCode.hashCode();
        }
        return hc;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.fragment_study_secret_paper_download_list_head, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed to wrap
        // the header view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /**
     * Mirrors getHeaderId. The label shows the formatted day, or an empty label for a negative
     * time, or the subject name, not the code used for the id.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ErrorBookItemInfo item = items.get(position);
        View v = holder.itemView;
        TextView label = (TextView) v.findViewById(R.id.item_head);
        if (sortByTime) {
            long time = item.getCreateTime();
            if (time >= 0) {
                String timeStr = DateTimeUtils.formatMillisWithPattern(time, "yyyy-MM-dd");
                label.setText(timeStr);
            } else {
                label.setText("");
            }
        } else {
            label.setText(item.getSubjectName());
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Rebinds every row so checkboxes and the enabled state follow the new mode.
     */
    public void setSelectMode(boolean mode) {
        selectMode = mode;
        notifyDataSetChanged();
    }

    /**
     * Both listeners are attached once and read the item field only when clicked. Because holders
     * are recycled, bind must run on every onBindViewHolder so that a click acts on the row now
     * shown.
     */
    static class ErrorBookItemViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView checkBox;
        TextView nameView;
        TextView statusView;
        private ErrorBookItemInfo item;

        public ErrorBookItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameView = (TextView) itemView.findViewById(R.id.paper_name);
            checkBox = (ImageView) itemView.findViewById(R.id.checkbox_img);
            statusView = (TextView) itemView.findViewById(R.id.download_status);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the flag on the shared item object itself and sends message 20004 with
                    // it. Nothing is redrawn here.
                    item.setSelect(!item.isSelect());
                    Message msg = new Message();
                    msg.what = 20004;
                    msg.obj = item;
                    AppEngine.getInstance().getCoreManager().sendMessage(ErrorBookDownloadListActivity.class, msg);
                }
            });
            statusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView tv = (TextView) v;

                    // Goes by the label set at the last bind, not by a fresh state lookup.
                    CharSequence status = tv.getText();
                    if (ErrorBookFileState.CREATED.getStateStr().equals(status)
                            || ErrorBookFileState.DOWNLOAD_FAILED.getStateStr().equals(status)) {
                        OperateRecord.reportErrorBookButton1023(ErrorBookFileState.DOWNLOAD_FAILED.getStateStr());
                        // A status of -1 sends message 2007. Any other status first marks the id
                        // pending with addPending(id, 0), so the next bind shows downloading, and
                        // then sends 2005.
                        if (item.getStatus() == -1) {
                            Message msg = new Message();
                            msg.what = 2007;
                            msg.obj = item;
                            AppEngine.getInstance().getCoreManager().sendMessage(ErrorBookDownloadListActivity.class, msg);
                        } else {
                            ErrorBookDownloadUrlChecker.getInstance().addPending(item.getId(), 0);
                            Message msg = new Message();
                            msg.what = 2005;
                            msg.obj = item;
                            AppEngine.getInstance().getCoreManager().sendMessage(ErrorBookDownloadListActivity.class, msg);
                        }
                    } else if (ErrorBookFileState.DOWNLOADING.getStateStr().equals(status)) {
                        // nothing to do while downloading
                    } else if (ErrorBookFileState.DOWNLOADED.getStateStr().equals(status)) {
                        OperateRecord.reportErrorBookButton1023(ErrorBookFileState.DOWNLOADED.getStateStr());
                        // For a downloaded file, the checker opens the book with the item id
                        // converted to a string.
                        ErrorBookDownloadUrlChecker.getInstance().openBook(v.getContext(), String.valueOf(item.getId()));
                    }

                }
            });
        }

        public void bind(ErrorBookItemInfo item) {
            this.item = item;
        }
    }
}
