/*
 * Feeds a list view with the tracking entries of one OrderLogistics, one row per entry.
 * setLogistics stores the entries and asks the list to redraw. getView reuses rows through a
 * holder tag, and bindItemView styles each row. Position 0 is treated as the current entry and the
 * last position as the end of the timeline.
 */
package com.iflytek.elpmobile.smartlearning.ui.order.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.pocket.ui.utils.CourseCardBinder;
import com.iflytek.elpmobile.smartlearning.R;

import java.util.List;

public class LogisticsItemListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private OrderLogistics logistics;   // 物流数据
    private List<LogisticsInfo> logisticsInfos;

    /**
     * Matches an 11-digit run starting with 1. bindItemView passes this pattern to
     * highlightMatches for each entry's text.
     */
    private String phoneRegex = "[1]\\d{10}";

    public LogisticsItemListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 设置物流数据
     */
    public void setLogistics(OrderLogistics logistics) {
        // A null argument, or one whose entry list is empty, is ignored entirely. The previous
        // entries stay on screen and no redraw is requested.
        if (logistics != null) {
            this.logistics = logistics;
            if (!CollectionUtils.isEmpty(this.logistics.getLogisticsInfo())) {
                logisticsInfos = this.logistics.getLogisticsInfo();
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 获取列表长度
     */
    @Override
    public int getCount() {
        return CollectionUtils.isEmpty(logisticsInfos) ? 0 : logisticsInfos.size();
    }

    /**
     * 获取指定位置的item数据
     */
    @Override
    public Object getItem(int i) {
        return getLogisticsInfoAt(i);
    }

    /**
     * 获取指定位置的item数据
     */
    public LogisticsInfo getLogisticsInfoAt(int i) {
        // Returns null while no entries are set. Otherwise an index outside the list throws from
        // List.get.
        return CollectionUtils.isEmpty(logisticsInfos) ? null : logisticsInfos.get(i);
    }

    /**
     * item的id
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * item的view
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder2 holder;
        // A recycled row already carries its holder as the tag, so the findViewById lookups run
        // only when a row is first inflated.
        if(view == null){
            holder = new ViewHolder2();
            view = inflater.inflate(R.layout.container_logistics_item_view, viewGroup, false);
            holder.tvTime = (TextView) view.findViewById(R.id.tv_logistics_time);
            holder.tvAddress = (TextView) view.findViewById(R.id.tv_logistics_address);
            holder.lineView = view.findViewById(R.id.view_line);
            holder.tagView = (ImageView) view.findViewById(R.id.iv_logistic_tag);
            view.setTag(holder);
        }else{
            holder = (ViewHolder2)view.getTag();
        }
        bindItemView(position, holder);
        return view;
    }

    private void bindItemView(int position, ViewHolder2 holder) {
        LogisticsInfo logisticsInfo = getLogisticsInfoAt(position);
        holder.tvTime.setText(logisticsInfo.getTime());
        holder.tvAddress.setText(CourseCardBinder.highlightMatches(logisticsInfo.getContext(), phoneRegex, context.getResources().getColor(R.color.color_fca204)));
        // The connecting line is hidden under the final entry. With three entries, row 2 gets no
        // line while rows 0 and 1 keep it. A single entry is both first and last.
        holder.lineView.setVisibility(position == logisticsInfos.size() - 1 ? View.GONE : View.VISIBLE);
        // Row 0 is the current entry and gets darker text plus a selected line and tag; the other
        // rows share one grey.
        boolean isCurrent = position == 0;
        holder.tvAddress.setTextColor(isCurrent ? context.getResources().getColor(R.color.color_454749) : context.getResources().getColor(R.color.color_a5a9af));
        holder.tvTime.setTextColor(isCurrent ? context.getResources().getColor(R.color.color_8b8e93) : context.getResources().getColor(R.color.color_a5a9af));
        holder.lineView.setSelected(isCurrent ? true : false);
        holder.tagView.setSelected(isCurrent ? true : false);
    }

    private class ViewHolder2 {
        TextView tvTime;
        TextView tvAddress;
        View lineView;
        ImageView tagView;
    }

    /** The name the logistics screen uses for setLogistics. */
    public void setData(OrderLogistics logistics) {
        setLogistics(logistics);
    }
}
