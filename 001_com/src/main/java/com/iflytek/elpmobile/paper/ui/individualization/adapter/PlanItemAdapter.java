/*
 * Recycler adapter that lists exam entries, each showing the exam name and its time formatted as a
 * day. Each bind stores the item as the tag of the title view, and a click on the row's container
 * reads that tag and passes it to OnItemClickListener. The listener is captured when a holder is
 * created, so setOnItemClickListener has to be called before the rows are first laid out. Holders
 * created earlier keep the old listener, or none.
 */
package com.iflytek.elpmobile.paper.ui.individualization.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.paper.ui.individualization.model.IndividualizationResult;

import java.util.ArrayList;
import java.util.List;

public class PlanItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The initial empty list is replaced in the constructor by the caller's list, which may be
     * null.
     */
    private List<IndividualizationResult.Individualization> items = new ArrayList<IndividualizationResult.Individualization>();
    private LayoutInflater inflater = null;
    private OnItemClickListener listener;

    public PlanItemAdapter(Context context, List<IndividualizationResult.Individualization> items) {
        super();
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v_plan_item = inflater.inflate(R.layout.paper_plan_item_layout, parent, false);
        // The listener is copied into the holder here; later setOnItemClickListener calls do not
        // reach existing holders.
        PlanViewHolder viewHolder = new PlanViewHolder(v_plan_item, listener);
        viewHolder.titleView = (TextView) v_plan_item.findViewById(R.id.txt_plan_item_title);
        viewHolder.timeView = (TextView) v_plan_item.findViewById(R.id.txt_plan_item_time);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlanViewHolder viewHolder = (PlanViewHolder) holder;
        IndividualizationResult.Individualization info = items.get(position);
        // Rows are recycled, so both views are cleared first; an empty name, or an empty or
        // unparsable time, leaves that view empty.
        viewHolder.titleView.setText("");
        viewHolder.timeView.setText("");
        if ( !TextUtils.isEmpty(info.examName) ) {
            viewHolder.titleView.setText(info.examName);
        }

        if ( !TextUtils.isEmpty(info.examTime) ) {
            try {
                // examTime is expected as epoch milliseconds in text form; text such as "abc"
                // throws, and the time view stays empty.
                long millis = Long.parseLong(info.examTime);
                viewHolder.timeView.setText(DateTimeUtils.formatMillis(DateTimeUtils.DateFormater.DD.getValue(), millis));
            } catch (Exception e) {
                // an unparsable time leaves the time view as it is
            }
        }
        // The tag always holds the item bound last, so a click on a recycled row reports its
        // current entry.
        viewHolder.titleView.setTag(info);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return items != null ? items.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public static class PlanViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public TextView timeView;
        private OnItemClickListener listener;

        /**
         * Only the container view gets the click handler, so onClick reacts only to that id.
         */
        public PlanViewHolder(View view, OnItemClickListener listener) {
            super(view);
            this.listener = listener;
            view.findViewById(R.id.container).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if ( listener != null ) {
                int viewId = v.getId();
                if ( viewId == R.id.container ) {
                    listener.onItemClick((IndividualizationResult.Individualization) titleView.getTag());
                }
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(IndividualizationResult.Individualization info);
    }
}
