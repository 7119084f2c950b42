/*
 * RecyclerView adapter that shows each section as an icon and a title. Holders are inflated from
 * one item layout and get the adapter's current click listener when created. Binding sets the
 * title, stores the section in the holder and loads the icon through ImageLoader2, with a drawable
 * picked by title. A click reports the view, the holder's adapter position and the stored section.
 */
package com.iflytek.elpmobile.smartlearning.ui.mine.model;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.smartlearning.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineSectionAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private final int spanCount = 4;

    private List<MineSectionModelInfo> sections = null;
    private Context context;
    private LayoutInflater inflater = null;

    /**
     * Title-to-drawable table read in onBindViewHolder; titles must match a key exactly.
     */
    private Map<String,Integer> iconMap = new HashMap<String,Integer>();

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position, MineSectionModelInfo info);
    }

    public MineSectionAdapter(Context context, List<MineSectionModelInfo> sections){
        this.context = context;
        this.sections = sections;
        inflater = LayoutInflater.from(this.context);

        iconMap.put("我的课程", R.drawable.icon_mine_menu_course);
        iconMap.put("我的知学宝", R.drawable.icon_mine_menu_zxb);
        iconMap.put("我的订单", R.drawable.icon_mine_menu_order);
        iconMap.put("我的代金券",R.drawable.icon_mine_menu_voucher);
    }

    /**
     * Keeps the caller's list itself rather than a copy, then rebinds every item.
     */
    public void updateSections(List<MineSectionModelInfo> sections){
        this.sections = sections;
        notifyDataSetChanged();
    }

    /**
     * Holders capture the listener when they are created, so set it before the list is first laid
     * out; holders that already exist keep the earlier one.
     */
    public void setItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates MineMenuViewHolder. bind stores
        // the section so that a later click reports it.
        final MineSectionModelInfo info = sections.get(position);
        ((MineMenuViewHolder)holder).bind(info);

        ((MineMenuViewHolder)holder).titleView.setText(info.getTitle());
        // For example, the title "我的订单" selects icon_mine_menu_order, while a title not in iconMap
        // keeps ic_default_home; the chosen id goes to ImageLoader2.createOptions.
        int defaultId= R.drawable.ic_default_home;
        if(iconMap.containsKey(info.getTitle())){
            defaultId = iconMap.get(info.getTitle());
        }

        ImageLoader2.displayImage(info.getIcon(),((MineMenuViewHolder)holder).iconView,ImageLoader2.createOptions(defaultId));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.layout_mine_icon_menu_item, parent ,false);
        MineMenuViewHolder itemViewHolder = new MineMenuViewHolder(v, listener);
        itemViewHolder.iconView = (ImageView)v.findViewById(R.id.img_icon);
        itemViewHolder.titleView = (TextView) v.findViewById(R.id.img_name);

        return itemViewHolder;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can exist before sections are loaded.
        return (sections != null)?sections.size():0;
    }

    public static class MineMenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private OnItemClickListener listener;
        ImageView iconView;
        TextView titleView;
        private MineSectionModelInfo section = null;

        public MineMenuViewHolder(View v, OnItemClickListener l) {
            super(v);
            this.listener = l;
            v.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition gives RecyclerView.NO_POSITION when the holder is not bound
                // to an item, so the position may be -1.
                listener.onItemClick(v, getAdapterPosition(), section);
            }
        }
        public void bind(MineSectionModelInfo s) {
            section = s;
        }
    }
}
