package com.iflytek.elpmobile.paper.ui.knowledgemap;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.paper.ui.learningcenter.model.AnchorPoint;

import java.util.ArrayList;

/**
 * The blind spots (anchor points) of a section on the blind-list page: one row each, with its
 * name and whether it is still unclear.
 */
public class BlindListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ArrayList<AnchorPoint> points;

    public BlindListAdapter(ArrayList<AnchorPoint> points) {
        this.points = points == null ? new ArrayList<AnchorPoint>() : points;
    }

    @Override
    public int getItemCount() {
        return points.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = parent.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setBackgroundColor(Color.WHITE);
        int pad = (int) (14 * density);
        row.setPadding(pad, pad, pad, pad);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = 1;
        row.setLayoutParams(params);
        TextView name = new TextView(parent.getContext());
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        name.setTextColor(Color.parseColor("#333333"));
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView state = new TextView(parent.getContext());
        state.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        row.addView(state);
        return new Holder(row, name, state);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Holder holder = (Holder) viewHolder;
        AnchorPoint point = points.get(position);
        holder.name.setText((position + 1) + ". " + (point.getName() == null ? "" : point.getName()));
        holder.state.setText(point.isBlind() ? "未弄清" : "已弄清");
        holder.state.setTextColor(Color.parseColor(point.isBlind() ? "#FF6A4D" : "#38B26B"));
    }

    private static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView state;

        Holder(LinearLayout row, TextView name, TextView state) {
            super(row);
            this.name = name;
            this.state = state;
        }
    }
}
