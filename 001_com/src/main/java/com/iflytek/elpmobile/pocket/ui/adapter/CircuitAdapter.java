/*
 * Shows a list of PingEntity lines in a RecyclerView, each as a text label cut to four characters,
 * and highlights the row whose position equals the stored selection. A tap is forwarded to an
 * optional listener with that entry's idc id and position. The adapter never changes the selection
 * by itself, so the caller must call setSelectedPosition to move the highlight, which rebinds
 * every row.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gensee.entity.PingEntity;
import com.iflytek.elpmobile.pocket.R;

import java.util.List;

public class CircuitAdapter extends RecyclerView.Adapter {

    private Context                context;
    private List<PingEntity>       pings;
    private OnCircuitClickListener listener;
    /**
     * -1 means no row is highlighted, since no adapter position can equal it.
     */
    private int                    selectedPosition = -1;

    public CircuitAdapter(Context context, List<PingEntity> pings) {
        this.context = context;
        this.pings = pings;
    }

    public void setOnCircuitClickListener(OnCircuitClickListener onCircuitClickListener) {
        this.listener = onCircuitClickListener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds all rows so the old highlight is cleared as well as the new one drawn.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCircuitViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates CircuitViewHolder.
        bindCircuitViewHolder((CircuitViewHolder) holder, position);
    }

    public CircuitViewHolder createCircuitViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the item layout's own root layout parameters are not applied to the
        // inflated view.
        View view = View.inflate(context, R.layout.circuit_adaptr_item, null);
        return new CircuitViewHolder(view);
    }

    public void bindCircuitViewHolder(CircuitViewHolder holder, final int position) {
        String description = pings.get(position)
                                  .getDescription();
        // 直播线路最多四个字
        if (!TextUtils.isEmpty(description) && description.length() > 4) {
            // For example, a six-character description keeps only its first four characters; a
            // null or empty one is passed to setText unchanged.
            description = description.substring(0, 4);
        }
        holder.labelText.setText(description);
        // Both branches set a background so a recycled row never keeps a stale highlight.
        if (selectedPosition == position) {
            holder.labelText.setBackgroundResource(R.drawable.bg_circuit_txt_selected);
        }
        else {
            holder.labelText.setBackgroundResource(R.drawable.bg_circuit_txt);
        }
        // The listener field is read at click time, so a listener set after binding still gets
        // taps; the position is the one captured when the row was bound.
        holder.labelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onCircuitClick(pings.get(position)
                                                                   .getIdcId(), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        return pings == null ? 0 : pings.size();
    }

    public static class CircuitViewHolder extends RecyclerView.ViewHolder {
        TextView labelText;

        public CircuitViewHolder(View itemView) {
            super(itemView);
            labelText = (TextView) itemView.findViewById(R.id.circuit_tv);
        }
    }

    public interface OnCircuitClickListener {
        /**
         * Receives the entry's getIdcId value as name.
         */
        void onCircuitClick(String name, int position);
    }
}
