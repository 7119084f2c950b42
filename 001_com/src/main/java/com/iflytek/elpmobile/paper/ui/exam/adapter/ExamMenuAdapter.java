/*
 * Backs a RecyclerView menu of distinct strings, one TextView row per string, all rows sharing one
 * click listener. Callers add or remove strings, and each real change triggers a full
 * notifyDataSetChanged refresh.
 */
package com.iflytek.elpmobile.paper.ui.exam.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.R;

import java.util.ArrayList;
import java.util.List;

public class ExamMenuAdapter extends RecyclerView.Adapter<ExamMenuAdapter.ExamMenuHolder> {

    private List<String> mDataList;
    private View.OnClickListener mListener;

    public ExamMenuAdapter(View.OnClickListener listener) {
        mDataList = new ArrayList<>();
        mListener = listener;
    }

    /**
     * Appends only when the string is not already present, so duplicates are ignored; adding "A"
     * twice leaves one row.
     */
    public void addMenuData(String data) {
        if (mDataList != null && !mDataList.contains(data)) {
            mDataList.add(data);
            notifyDataSetChanged();
        }
    }

    public void addMenuData(int index, String data) {
        if (mDataList != null && !mDataList.contains(data)) {
            // Indexes from 0 to size inclusive are accepted, where size means append; any other
            // index is ignored without error.
            if (index >= 0 && index <= mDataList.size()) {
                mDataList.add(index, data);
                notifyDataSetChanged();
            }
        }
    }

    public void removeMenuData(String data) {
        if (mDataList != null && mDataList.contains(data)) {
            mDataList.remove(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public ExamMenuHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popwindow_menu_exam, parent, false);
        return new ExamMenuHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ExamMenuHolder holder, int position) {
        holder.tvTitle.setText(mDataList.get(position));
        // The tag mirrors the text so the shared click listener can read which entry was tapped
        // from the clicked view.
        holder.tvTitle.setTag(mDataList.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public class ExamMenuHolder extends RecyclerView.ViewHolder {

        public TextView tvTitle;

        public ExamMenuHolder(View itemView) {
            super(itemView);
            // The inflated item layout's root is cast straight to TextView, so that layout must
            // have a TextView as its root.
            tvTitle = (TextView) itemView;
            if (mListener != null) {
                tvTitle.setOnClickListener(mListener);
            }
        }
    }
}
