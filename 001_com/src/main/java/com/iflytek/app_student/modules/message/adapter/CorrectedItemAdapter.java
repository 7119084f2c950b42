/*
 * Supplies RecyclerView rows inflated from the corrected-item layout, each wrapped in the nested
 * holder type. The overridden onCreateViewHolder and onBindViewHolder forward to the public
 * createItemHolder and bindItemHolder, so either step can be changed in one place.
 */
package com.iflytek.app_student.modules.message.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.app_student.R;

public class CorrectedItemAdapter extends RecyclerView.Adapter {

    class CorrectedItemHolder extends RecyclerView.ViewHolder {
        public CorrectedItemHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because the only holders this adapter creates come from createItemHolder,
        // which builds CorrectedItemHolder.
        bindItemHolder((CorrectedItemHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public CorrectedItemHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stu_corrected_adapter_item, null);
        return new CorrectedItemHolder(view);
    }

    public void bindItemHolder(CorrectedItemHolder holder, int position) {

    }
}
