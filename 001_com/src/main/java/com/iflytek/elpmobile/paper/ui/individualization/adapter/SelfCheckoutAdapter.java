/*
 * List adapter for self-checkout practice items, where each row shows a cover image, a title and
 * download and practice buttons. Cover images are loaded through Universal Image Loader with one
 * set of display options. The download label for each row comes from SelfCheckoutManager at bind
 * time. Button clicks go through a recycled row holder that remembers the last bound position and
 * item, and reach a SelfCheckoutClickListener held weakly. The adapter's own onClick does nothing.
 */
package com.iflytek.elpmobile.paper.ui.individualization.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.individualization.model.SelfCheckoutInfo;
import com.iflytek.elpmobile.paper.ui.individualization.selfcheckout.SelfCheckoutManager;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SelfCheckoutAdapter extends BaseAdapter implements View.OnClickListener {

    public interface SelfCheckoutClickListener {
        public void onPracticeClick(int position, SelfCheckoutInfo info);

        public void onDownloadClick(int position, SelfCheckoutInfo info);
    }

    /**
     * Held weakly; once the listener is collected, row clicks are ignored.
     */
    WeakReference<SelfCheckoutClickListener> listenerRef;

    private Context context;

    private ArrayList<SelfCheckoutInfo> items;

    private DisplayImageOptions imageOptions;

    /**
     * Asked for the download label of every bound row, so it must be non-null whenever rows are
     * drawn.
     */
    private SelfCheckoutManager callback;

    public SelfCheckoutAdapter(Context context, ArrayList<SelfCheckoutInfo> items, SelfCheckoutManager callback) {
        this.context = context.getApplicationContext();
        // A null list becomes an empty one. Otherwise the caller's list itself is used, so changes
        // made through either side are shared.
        if (items == null) {
            this.items = new ArrayList<>(1);
        }
        else {
            this.items = items;
        }
        this.callback = callback;

        // The same placeholder is shown while loading, for an empty URI and on failure. Images are
        // cached in memory and on disk, and RGB_565 uses 2 bytes per pixel instead of the 4 of
        // ARGB_8888.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.img_blank_default)
                .showImageOnFail(R.drawable.img_blank_default)
                .cacheOnDisk(true).showImageOnLoading(R.drawable.img_blank_default)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * items must be non-null. clear=true replaces the rows instead of appending, and
     * notifyDataSetChanged is not called here.
     */
    public void addItems(ArrayList<SelfCheckoutInfo> items, boolean clear) {
        if (clear) {
            this.items.clear();
        }
        this.items.addAll(items);
    }

    public void setCallback(SelfCheckoutClickListener listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelfCheckoutViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.self_checkout_item_view, null);
            viewHolder = new SelfCheckoutViewHolder(convertView);

            // The listener is attached only when a row is first inflated. A setCallback made after
            // rows exist does not reach recycled rows, and a collected listener at that moment
            // leaves the row with an empty reference.
            if (listenerRef != null) {
                viewHolder.setCallback(listenerRef.get());
            }
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (SelfCheckoutViewHolder) convertView.getTag();
        }

        SelfCheckoutInfo item = (SelfCheckoutInfo) getItem(position);
        // Rebound on every call, so a click reports the row's current position and item.
        viewHolder.bind(position, item);

        viewHolder.downloadButton.setText(callback.getDownloadLabel(item));

        // Requires the global ImageLoader to be configured beforehand. The options above supply
        // the placeholder until the image arrives.
        ImageLoader.getInstance().displayImage(item.getThumbnail(), viewHolder.coverView, imageOptions);
        viewHolder.titleView.setText(item.getTitle());

        return convertView;
    }

    @Override
    public void onClick(View v) {
    }

    static class SelfCheckoutViewHolder implements View.OnClickListener {
        private RoundedImageView coverView;

        private TextView titleView;

        private Button downloadButton;

        private Button practiceButton;

        private int position;

        private SelfCheckoutInfo item;

        private WeakReference<SelfCheckoutClickListener> callbackRef;

        public SelfCheckoutViewHolder(View contentView) {
            coverView = (RoundedImageView) contentView.findViewById(R.id.practice_cover);
            titleView = (TextView) contentView.findViewById(R.id.tv_title);
            downloadButton = (Button) contentView.findViewById(R.id.btn_download);
            practiceButton = (Button) contentView.findViewById(R.id.btn_practice);

            downloadButton.setOnClickListener(this);
            practiceButton.setOnClickListener(this);
        }

        public void setCallback(SelfCheckoutClickListener listener) {
            callbackRef = new WeakReference<>(listener);
        }

        public void bind(int position, SelfCheckoutInfo item) {
            this.position = position;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            if (callbackRef != null) {
                SelfCheckoutClickListener listener = callbackRef.get();
                if (listener != null) {
                    // Buttons are matched by view id, so only the practice and download ids
                    // produce a callback.
                    if (v.getId() == R.id.btn_practice) {
                        listener.onPracticeClick(position, item);
                    }
                    else if (v.getId() == R.id.btn_download) {
                        listener.onDownloadClick(position, item);
                    }
                }
            }
        }
    }
}
