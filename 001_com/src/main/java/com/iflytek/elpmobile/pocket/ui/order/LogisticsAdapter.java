/*
 * Shows shipment tracking entries in a vertical list, one row per LogisticsInfo. setLogistics
 * swaps the backing list and refreshes. onCreateViewHolder and onBindViewHolder delegate to
 * createLogisticsHolder and bindLogisticsHolder. The first row gets dark text and a selected tag,
 * and 11-digit numbers starting with 1 in each row's text are highlighted.
 */
package com.iflytek.elpmobile.pocket.ui.order;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.utils.CourseCardBinder;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;

import java.util.List;

public class LogisticsAdapter extends RecyclerView.Adapter {

    private OrderLogistics logistics;
    /**
     * Null until a non-empty list arrives, and getItemCount reports null as zero rows.
     */
    private List<LogisticsInfo> logisticsInfos;

    /**
     * Matches a run of 11 digits that starts with 1, e.g. "10000000000"; a 10-digit run does not
     * match.
     */
    private String phonePattern = "[1]\\d{10}";

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates LogisticsViewHolder
        // instances.
        bindLogisticsHolder((LogisticsViewHolder) holder, position);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createLogisticsHolder(parent, viewType);
    }


    /**
     * A null argument is ignored. An object whose info list is empty is stored, but it does not
     * replace the current rows or trigger a refresh, so the previous entries stay on screen.
     */
    public void setLogistics(OrderLogistics logistics) {
        if (logistics != null) {
            this.logistics = logistics;
            if (!ListUtils.isEmpty(this.logistics.getLogisticsInfo())) {
                this.logisticsInfos = this.logistics.getLogisticsInfo();
                notifyDataSetChanged();
            }
        }
    }

    class LogisticsViewHolder extends RecyclerView.ViewHolder {

        private TextView timeView;
        private TextView addressView;
        private View lineView;
        private ImageView tagView;

        public LogisticsViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.tv_logistics_time);
            addressView = (TextView) itemView.findViewById(R.id.tv_logistics_address);
            lineView = itemView.findViewById(R.id.view_line);
            tagView = (ImageView) itemView.findViewById(R.id.iv_logistic_tag);
        }
    }

    @NonNull
    public LogisticsViewHolder createLogisticsHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pocket_order_logistics, parent, false);
        LogisticsViewHolder holder = new LogisticsViewHolder(itemView);
        return holder;
    }

    public void bindLogisticsHolder(@NonNull LogisticsViewHolder holder, int position) {
        if (!ListUtils.isEmpty(logisticsInfos)) {
            // position must be below logisticsInfos.size(), which getItemCount keeps true for
            // RecyclerView's calls.
            LogisticsInfo info = logisticsInfos.get(position);
            holder.timeView.setText(info.getTime());
            CharSequence highlightContext = CourseCardBinder.highlightMatches(info.getContext(), phonePattern, Color.parseColor("#FCA204"));
            holder.addressView.setText(highlightContext);
            // The connector line is hidden only on the last row; with a single entry, that row is
            // both first and last.
            holder.lineView.setVisibility(position == logisticsInfos.size() - 1 ? View.GONE : View.VISIBLE);
            // Only position 0 gets the dark text color and a selected tag; every other row gets
            // grey text and an unselected tag.
            final boolean select = position == 0;
            holder.addressView.setTextColor(select ? Color.parseColor("#262729") : Color.parseColor("#A5A9AF"));
            holder.lineView.setSelected(false);
            holder.tagView.setSelected(select);
        }
    }

    @Override
    public int getItemCount() {
        return logisticsInfos == null ? 0 : logisticsInfos.size();
    }

}
