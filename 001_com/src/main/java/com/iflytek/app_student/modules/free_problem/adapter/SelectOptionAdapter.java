/*
 * Shows SelectModel options in a RecyclerView with SelectOptionHolder rows, each given the
 * multiple flag from the constructor. Each holder reports selection changes back to this adapter
 * as its OnOptionSelectedListener. The adapter forwards the selected flag unchanged to the
 * SelectListener.
 */
package com.iflytek.app_student.modules.free_problem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.free_problem.holder.SelectOptionHolder;
import com.iflytek.newclass.hwCommon.icola.lib_base.model.SelectModel;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class SelectOptionAdapter extends RecyclerArrayAdapter<SelectModel> implements SelectOptionHolder.OnOptionSelectedListener {

    private boolean multiple;
    private SelectListener listener;

    public SelectOptionAdapter(Context context, boolean multiple) {
        super(context);
        this.multiple = multiple;
    }

    /** Replaces the options shown. */
    public void setModels(List<SelectModel> models) {
        // Because clear runs before addAll, calling this twice with the same list does not
        // duplicate rows.
        clear();
        addAll(models);
    }

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectOptionHolder(LayoutInflater.from(getContext()).inflate(R.layout.stu_item_card_select_option, parent, false), this, multiple);
    }

    @Override
    public void onSelected(boolean selected) {
        // There is no null check here, so setListener must be called before any holder reports a
        // selection.
        listener.onClick(selected);
    }

    public interface SelectListener {
        void onClick(boolean selected);
    }
}
