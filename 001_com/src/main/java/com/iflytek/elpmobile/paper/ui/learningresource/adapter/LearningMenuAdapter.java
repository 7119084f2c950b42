/*
 * Feeds a RecyclerView of menu entries, each shown as an icon loaded from a URL and a title.
 * onCreateViewHolder inflates the item and builds a MenuViewHolder around whatever listener the
 * adapter holds at that moment. onBindViewHolder loads the icon through ImageLoader, sets the
 * title and tags the icon with its menu. A tap on the item container reads that tag back and hands
 * the menu to the listener. Because each holder copies the listener when it is created,
 * setOnMenuClickListener has to be called before the list creates its holders for those rows to
 * report clicks.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.learningresource.model.LearningCenterMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LearningMenuAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    private Context context;

    private DisplayImageOptions imageOptions;
    private LayoutInflater inflater = null;
    private List<LearningCenterMenu> menus = new ArrayList<>();

    private LearningMenuClickListener listener;


    public LearningMenuAdapter(Context context, List<LearningCenterMenu> menus) {
        this.context = context;
        this.menus = menus;
        inflater = LayoutInflater.from(this.context);
        // One set of display options for every icon: the same blank placeholder for an empty URI,
        // a failure and while loading, memory and disk caching, and RGB_565 decoding, which uses
        // two bytes per pixel instead of four for ARGB_8888.
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).showImageForEmptyUri(R.drawable.img_blank_default)
                .showImageOnFail(R.drawable.img_blank_default).cacheOnDisk(true).showImageOnLoading(R.drawable.img_blank_default)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }
    
    /**
     * Holds the icon and title views, which onCreateViewHolder assigns after construction, and
     * forwards container taps.
     */
    public static class MenuViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener {
        ImageView icon;
        TextView name;
        private LearningMenuClickListener listener;
        public MenuViewHolder(View v, LearningMenuClickListener listener) {
            super(v);
            this.listener = listener;
            v.findViewById(R.id.container).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With a null listener taps are ignored; the menu comes from the icon's tag, which
            // every bind resets so a recycled holder reports its current entry.
            if (listener != null) {
                int id = v.getId();
                if (id == R.id.container) {
                    listener.onMenuSelected((LearningCenterMenu)icon.getTag());
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null menu list counts as empty.
        return menus != null ? menus.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LearningCenterMenu menu = menus.get(position);
        MenuViewHolder menuViewHolder = (MenuViewHolder)holder;
        ImageLoader.getInstance().displayImage(menu.icon, menuViewHolder.icon, imageOptions);
        menuViewHolder.name.setText(menu.title);
        menuViewHolder.icon.setTag(menu);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets the item take layout params suited
        // to the RecyclerView.
        View rootView = inflater.inflate(R.layout.more_resource_content_item, parent, false);
        MenuViewHolder holder = new MenuViewHolder(rootView, listener);
        holder.icon = (ImageView) rootView.findViewById(R.id.content_item_icon);
        holder.name = (TextView) rootView.findViewById(R.id.content_item_name);
        return holder;
    }

    public void setOnMenuClickListener(LearningMenuClickListener listener) {
        this.listener = listener;
    }


    /**
     * Callback that receives the menu entry of the tapped item.
     */
    public static interface LearningMenuClickListener {
        void onMenuSelected(LearningCenterMenu menu);
    }
}
