/*
 * Binds a list of paper download items to rows that show the paper name, a two-part progress bar
 * and a status button whose label and colors follow the item's download state. A delete mode flag
 * switches every row between a selection image and the status button. In delete mode, tapping a
 * row toggles the item's toDelete flag, updates the image at once and reports the item to the
 * callback. A status tap is reported through the same callback interface. View holders are cached
 * in view tags so that recycled rows and click handlers can find their child views without calling
 * findViewById again.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.paper.data.PaperDownloadItem;
import com.iflytek.elpmobile.paper.data.PaperDownloadState;

import java.util.List;

public class PaperDownloadListAdapter extends BaseAdapter {

    /**
     * Held by reference, so the count and items always reflect the caller's list as it currently
     * is.
     */
    private List<PaperDownloadItem> mpaperDownloadData;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Read in getView to pick selection mode or status-button mode for each row.
     */
    private boolean mDeleteStatus = false;
    private IPaperDownloadItemViewCallback mCallBack;

    public PaperDownloadListAdapter(Context context,
                                    List<PaperDownloadItem> paperDownloadData) {
        super();
        this.mContext = context;
        this.mInflater = (LayoutInflater.from(context));
        this.mpaperDownloadData = paperDownloadData;
    }

    public boolean isDeleteStatus() {
        return mDeleteStatus;
    }

    /**
     * Changes only the flag; rows show the new mode the next time getView binds them.
     */
    public void setDeleteStatus(boolean isDeleteStatus) {
        this.mDeleteStatus = isDeleteStatus;
    }

    public void setPaperDownloadItemViewCallBack(
            IPaperDownloadItemViewCallback callBack) {
        this.mCallBack = callBack;
    }

    @Override
    public int getCount() {
        return mpaperDownloadData.size();
    }

    @Override
    public PaperDownloadItem getItem(int position) {
        return mpaperDownloadData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * Tagged onto the root, the status button and the row view, so a click handler can get the
     * holder from whichever view was clicked.
     */
    private static class ViewHolder {
        private LinearLayout root;
        public ImageView image;
        public TextView text;
        public Button status;
        public View progress;
        public View lastProgress;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when there is no view to recycle; otherwise the holder is
        // taken from the recycled view's tag.
        if (convertView == null) {
            convertView = mInflater.inflate(
                    AppResources.LayoutRes.paper_lib_paper_download_listview_item,
                    null);

            holder = new ViewHolder();

            holder.root = (LinearLayout) convertView
                    .findViewById(AppResources.IdRes.paper_download_item_root);
            // The root's tag is what the delete-mode click listener reads to reach the image view.
            holder.root.setTag(holder);

            holder.image = (ImageView) convertView
                    .findViewById(AppResources.IdRes.paper_download_item_image);

            holder.text = (TextView) convertView
                    .findViewById(AppResources.IdRes.paper_download_item_text);

            holder.status = (Button) convertView
                    .findViewById(AppResources.IdRes.paper_download_item_status);
            holder.status.setTag(holder);

            holder.progress = convertView
                    .findViewById(AppResources.IdRes.paper_download_item_progress);

            holder.lastProgress = convertView
                    .findViewById(AppResources.IdRes.paper_download_item_last_progress);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final PaperDownloadItem item = getItem(position);
        // Delete mode hides the status button and shows the image as checked or unchecked,
        // according to the item's toDelete flag.
        if (mDeleteStatus) {
            holder.image.setVisibility(View.VISIBLE);
            holder.status.setVisibility(View.GONE);
            if (item.isToDelete()) {
                holder.image
                        .setImageResource(AppResources.drawable.points_exchange_number_selected_green);
            } else {
                holder.image
                        .setImageResource(AppResources.drawable.points_exchange_number_nor);
            }

        } else {
            holder.image.setVisibility(View.GONE);
            holder.status.setVisibility(View.VISIBLE);
        }

        holder.text.setText(item.getName());
        // The two views split the row width by weight. For 30 percent they get 30 and 70; at 100
        // or more both weights become 0. A height of -1 is MATCH_PARENT.
        if (item.getPercent() >= 100) {
            holder.progress.setLayoutParams(new LinearLayout.LayoutParams(0,
                    -1, 0f));
            holder.lastProgress
                    .setLayoutParams(new LinearLayout.LayoutParams(0, -1, 0f));
        } else {
            holder.progress.setLayoutParams(new LinearLayout.LayoutParams(0,
                    -1, item.getPercent()));
            holder.lastProgress
                    .setLayoutParams(new LinearLayout.LayoutParams(0, -1,
                            100 - item.getPercent()));
        }

        // Every state sets black name text. Only finish uses white status text and the completed
        // background, and it leaves the progress color unchanged. pause and pause_passive share
        // one branch; error uses the same label but a different progress color.
        switch (item.getState()) {
            case init:
                holder.text.setTextColor(mContext.getResources().getColor(
                        AppResources.color.text_black));
                holder.status.setText("准备下载");
                holder.status.setTextColor(mContext.getResources().getColor(
                        AppResources.color.green_txt));
                holder.status
                        .setBackgroundResource(
                                AppResources.drawable.paper_download_status_bg_selector);
                holder.progress.setBackgroundColor(0xFFFFB533);
                break;
            case wait:
                holder.text.setTextColor(mContext.getResources().getColor(
                        AppResources.color.text_black));
                holder.status.setText("暂停");
                holder.status.setTextColor(mContext.getResources().getColor(
                        AppResources.color.green_txt));
                holder.status
                        .setBackgroundResource(
                                AppResources.drawable.paper_download_status_bg_selector);
                holder.progress.setBackgroundColor(0xFFFFB533);
                break;
            case downloading:
                holder.text.setTextColor(mContext.getResources().getColor(
                        AppResources.color.text_black));
                holder.status.setText("正在下载");
                holder.status.setTextColor(mContext.getResources().getColor(
                        AppResources.color.green_txt));
                holder.status
                        .setBackgroundResource(
                                AppResources.drawable.paper_download_status_bg_selector);
                holder.progress.setBackgroundColor(0xFFFFB533);
                break;
            case error:
                holder.text.setTextColor(mContext.getResources().getColor(
                        AppResources.color.text_black));
                holder.status.setText("重新下载");
                holder.status.setTextColor(mContext.getResources().getColor(
                        AppResources.color.green_txt));
                holder.status
                        .setBackgroundResource(
                                AppResources.drawable.paper_download_status_bg_selector);
                holder.progress.setBackgroundColor(0xFFDCDCDC);
                break;
            case pause:
            case pause_passive:
                holder.text.setTextColor(mContext.getResources().getColor(
                        AppResources.color.text_black));
                holder.status.setText("重新下载");
                holder.status.setTextColor(mContext.getResources().getColor(
                        AppResources.color.green_txt));
                holder.status
                        .setBackgroundResource(
                                AppResources.drawable.paper_download_status_bg_selector);
                holder.progress.setBackgroundColor(0xFFF26416);
                break;
            case finish:
                holder.text.setTextColor(mContext.getResources().getColor(
                        AppResources.color.text_black));
                holder.status.setText("打开");
                holder.status.setTextColor(mContext.getResources().getColor(
                        AppResources.color.white));
                holder.status
                        .setBackgroundResource(
                                AppResources.drawable.paper_download_status_complete_bg_selector);

                break;
        }

        if (mDeleteStatus) {
            // A new listener is set on every bind and captures this row's item. It flips toDelete
            // and swaps the image directly, without a rebind, then reports the item.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewHolder holder = (ViewHolder) view.getTag();

                    item.setToDelete(!item.isToDelete());
                    if (item.isToDelete()) {
                        holder.image
                                .setImageResource(AppResources.drawable.points_exchange_number_selected_green);
                    } else {
                        holder.image
                                .setImageResource(AppResources.drawable.points_exchange_number_nor);
                    }

                    if (mCallBack != null) {
                        mCallBack.onDeleteStatusImageViewClick(item);
                    }
                }
            });
        } else {
            // Cleared outside delete mode so a recycled row does not keep a toggle handler from an
            // earlier bind.
            holder.root.setOnClickListener(null);
        }

        // Always set, but the clickable flag below decides whether a tap gets through while the
        // item is active.
        holder.status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallBack != null) {
                    mCallBack.onDownloadStatusTextViewClick(item);
                }
            }
        });

        // Status taps are blocked while an item is downloading, initialising or waiting, and
        // allowed in every other state.
        if (item.getState() == PaperDownloadState.downloading
                || item.getState() == PaperDownloadState.init
                || item.getState() == PaperDownloadState.wait) {
            holder.status.setClickable(false);
        } else {
            holder.status.setClickable(true);
        }

        // Both progress views end up invisible after every bind, whatever weights and colors were
        // set above.
        holder.progress.setVisibility(View.INVISIBLE);
        holder.lastProgress.setVisibility(View.INVISIBLE);

        return convertView;
    }

    /**
     * Implemented by the list's owner. Both methods are called only if a callback was set, and
     * they receive the row's item.
     */
    public interface IPaperDownloadItemViewCallback {
        public void onDeleteStatusImageViewClick(PaperDownloadItem item);

        public void onDownloadStatusTextViewClick(PaperDownloadItem item);
    }

}
