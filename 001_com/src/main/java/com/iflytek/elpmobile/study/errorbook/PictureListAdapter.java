/*
 * Shows error-book topics in a RecyclerView. Each row has the topic's creation time as its title
 * and its first photo, loaded through Universal Image Loader. The adapter is also the
 * image-loading listener, so a row's picture is made clickable when its image loads and
 * unclickable when loading fails. Clicks on the picture or the delete button go from the view
 * holder to a PictureActionListener with the row's current adapter position. Each holder receives
 * the listener when it is created, so setListener must be called before rows are first laid out.
 */
package com.iflytek.elpmobile.study.errorbook;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorTopicInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class PictureListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ImageLoadingListener {

    public interface PictureActionListener {
        void onPictureClick(View view, int position);
        void onDeleteClick(View view, int position);
    }

    private PictureActionListener listener;
    /**
     * Backing list, kept by reference, so changes made to it show up at the next bind. A null list
     * gives zero rows (see getItemCount).
     */
    private List<ErrorTopicInfo> topics = null;
    private LayoutInflater inflater = null;
    private Context context;
    private DisplayImageOptions displayOptions;

    public PictureListAdapter(Context context, List<ErrorTopicInfo> topics) {
        this.context = context;
        this.topics = topics;
        this.inflater = LayoutInflater.from(this.context);
        // A missing or failing image shows the error drawable, and the default drawable shows
        // while loading. Images are cached on disk only, decoded as RGB_565, and EXIF orientation
        // is applied.
        this.displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.image_load_error)
                .showImageOnFail(R.drawable.image_load_error)
                .showImageOnLoading(R.drawable.image_load_default)
                .cacheInMemory(false).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .build();
    }

    public void setListener(PictureActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ErrorTopicInfo topicInfo = this.topics.get(position);
        String timeStr = null;
        try {
            // createTime is read as epoch milliseconds. For example, "0" or a negative value
            // leaves timeStr null, and a non-numeric string throws an exception that the empty
            // catch swallows.
            long createTime = Long.parseLong(topicInfo.createTime);
            if (createTime > 0) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(createTime);
                timeStr = formatter.format(calendar.getTime());
            }
        } catch (Throwable throwable) {
        }
        // When no time was formatted, the title is cleared.
        ((PictureViewHolder) holder).title.setText(TextUtils.isEmpty(timeStr) ? "" : timeStr);
        // A null or empty photo list passes an empty URI, which the display options turn into the
        // error drawable. Only the first photo is shown, and this adapter receives the load
        // events.
        ImageLoader.getInstance().displayImage(
                CollectionUtils.isEmpty(topicInfo.photo) ? "" : topicInfo.photo.get(0),
                ((PictureViewHolder) holder).picture,
                this.displayOptions, this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.layout_error_book_pic_list_item, parent, false);
        // The listener is copied into the holder here, so a later setListener call does not reach
        // holders that already exist.
        PictureViewHolder viewHolder = new PictureViewHolder(view, this.listener);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return this.topics != null ? this.topics.size() : 0;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // A picture that failed to load is made unclickable, so onPictureClick is not raised for
        // it.
        if (view != null) {
            view.setClickable(false);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Re-enables clicks once the image is shown. This undoes a failure left over from an
        // earlier bind of the same recycled view.
        if (view != null) {
            view.setClickable(true);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    public static class PictureViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView deleteButton;
        ImageView picture;
        TextView title;
        private PictureActionListener listener;

        public PictureViewHolder(View view, PictureActionListener listener) {
            super(view);
            this.listener = listener;
            this.picture = (ImageView) view.findViewById(R.id.error_book_picture);
            this.title = (TextView) view.findViewById(R.id.error_book_title);
            this.deleteButton = (ImageView) view.findViewById(R.id.btn_delete);
            this.deleteButton.setOnClickListener(this);
            this.picture.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is read at click time, so it reflects inserts or removals made
            // since the bind. It can be RecyclerView.NO_POSITION while the holder is being removed
            // or rebound.
            if (this.listener != null) {
                if (v == this.deleteButton) {
                    this.listener.onDeleteClick(v, getAdapterPosition());
                } else if (v == this.picture) {
                    this.listener.onPictureClick(v, getAdapterPosition());
                }
            }
        }
    }
}
