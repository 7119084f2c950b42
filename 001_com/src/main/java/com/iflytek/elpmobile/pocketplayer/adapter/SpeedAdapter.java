/*
 * Lists playback speeds from a float array, one row per entry. One selected row gets the selected
 * state and an opaque black background, while the others stay transparent. The adapter itself is
 * the click listener of every row. It reads the row's index from the view tag set at bind time,
 * updates the selection and rebinds all rows.
 */
package com.iflytek.elpmobile.pocketplayer.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.pocketplayer.R;

/**
 * 说明：倍速adapter
 */

public class SpeedAdapter extends RecyclerView.Adapter<SpeedAdapter.ViewHolder> implements View.OnClickListener {

    private float[] mSpeeds;
    /**
     * Holds an index into mSpeeds, not a speed value, and row 1 starts selected.
     */
    private int mSelected = 1;
    private OnSetSpeedListener mOnSetSpeedListener;

    public SpeedAdapter(float[] speeds) {
        this.mSpeeds = speeds;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kdkt_k_item_speed_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mTxtSpeed.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Index 2 is printed with two decimals and the others with one. For example, 1.25 shows as
        // 1.25X at index 2 but as 1.3X elsewhere.
        String temp = 2 == position ? "%.2fX" : "%.1fX";
        holder.mTxtSpeed.setTag(position);
        holder.mTxtSpeed.setText(String.format(temp, mSpeeds[position]));
        holder.mTxtSpeed.setSelected(mSelected == position);
        holder.mTxtSpeed.setBackgroundColor(mSelected == position ? Color.parseColor("#000000") : Color.parseColor("#00000000"));
    }

    @Override
    public int getItemCount() {
        return mSpeeds.length;
    }

    public void setOnSetSpeedListener(OnSetSpeedListener listener) {
        mOnSetSpeedListener = listener;
    }

    @Override
    public void onClick(View v) {
        int newSelected = (int) v.getTag();
        // Tapping the already-selected row does nothing, so the listener fires only on a change.
        // It receives the new index into mSpeeds, not the speed value.
        if (mSelected != newSelected) {
            mSelected = newSelected;
            notifyDataSetChanged();
            if (mOnSetSpeedListener != null) {
                mOnSetSpeedListener.onSpeed(mSelected);
            }
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTxtSpeed;

        ViewHolder(View view) {
            super(view);
            mTxtSpeed = view.findViewById(R.id.txt_speed);
        }
    }

    public interface OnSetSpeedListener {
        void onSpeed(int speed);
    }


}
