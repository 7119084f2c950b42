/*
 * Builds a list of feature entries, each an icon resource and a name, from one of two nested enums
 * chosen by the plan type, and shows them as grid cells with an icon and a label. The list is
 * filled once, in the constructor. onCreateViewHolder inflates a cell and hands the current
 * listener to its holder. onBindViewHolder stores the bound ContentModule as the label's tag, so a
 * click on the cell's container can pass that item back. The listener must be set before cells are
 * created, because each holder keeps the listener it was given.
 */
package com.iflytek.elpmobile.paper.pay.introduce;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.R;

import java.util.ArrayList;
import java.util.List;

public class ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    private SetMealType mSetMealType;

    private LayoutInflater mInflater = null;

    private OnClickListener onItemClickListener;

    private List<ContentModule> mList = new ArrayList<>();

    public ContentAdapter(Context context, SetMealType setMealType) {

        mContext = context;
        mSetMealType = setMealType;
        mInflater = LayoutInflater.from(mContext);
        convertData();
    }

    /**
     * Copies every constant of the matching nested enum into a new ContentModule, in declaration
     * order: the gold plan yields 8 entries and the silver plan 5. A null plan type throws from
     * the switch.
     */
    private void convertData() {
        switch (mSetMealType) {
            case ZXB_GOLD_SET_MEAL:
                for (SetMealType.GoldContentModule goldContentModule : SetMealType.GoldContentModule.values()) {
                    ContentModule temp = new ContentModule();
                    temp.setIcon(goldContentModule.getIcon());
                    temp.setName(goldContentModule.getName());
                    mList.add(temp);
                }
                break;
            case ZXB_SIVER_SET_MEAL:
                for (SetMealType.SiverContentModule siverContentModule : SetMealType.SiverContentModule.values()) {
                    ContentModule temp = new ContentModule();
                    temp.setIcon(siverContentModule.getIcon());
                    temp.setName(siverContentModule.getName());
                    mList.add(temp);
                }
                break;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder is the only source of holders and always
        // returns an ItemViewHolder.
        ContentModule content = mList.get(position);
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        itemViewHolder.mCItemIcon.setImageResource(content.getIcon());
        itemViewHolder.mCItemName.setText(content.getName());
        // The tag travels with the view, so after recycling the holder's onClick reports the item
        // bound most recently, not the first one.
        itemViewHolder.mCItemName.setTag(content);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.paper_pay_introduct_content_item, parent, false);
        // The listener is captured here, so a later setOnClickListener call does not reach holders
        // that already exist.
        ItemViewHolder holder = new ItemViewHolder(view,onItemClickListener);
        holder.mCItemIcon = (ImageView) view.findViewById(R.id.pay_intro_content_item_icon);
        holder.mCItemName = (TextView) view.findViewById(R.id.pay_intro_content_item_name);
        return holder;
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView mCItemIcon;

        TextView mCItemName;

        private OnClickListener onItemClickListener;

        public ItemViewHolder(View view, OnClickListener onItemClickListener) {
            super(view);
            this.onItemClickListener = onItemClickListener;
            view.findViewById(R.id.container).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, clicks are silently ignored.
            if (onItemClickListener != null) {
                int id = v.getId();
                switch (id) {
                    case R.id.container:
                        onItemClickListener.onItemClick((ContentModule)mCItemName.getTag());
                        break;
                }
            }
        }
    }
    /**
     * Call before the RecyclerView lays out cells, since only holders created afterwards receive
     * this listener.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onItemClickListener = onClickListener;
    }

    public interface OnClickListener{
        void onItemClick(ContentModule contentModule);
    }

}
