/*
 * Adapter for a list of SelectModel items, built on the easyrecyclerview RecyclerArrayAdapter,
 * which holds the data; it only supplies a SelectViewHolder for each row, inflated from
 * stu_item_select.
 */
package com.iflytek.app_student.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.iflytek.app_student.R;
import com.iflytek.app_student.widget.holder.SelectViewHolder;
import com.iflytek.app_student.widget.model.SelectModel;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/****************************
 * 包    名：com.iflytek.app_student.widget.adapter
 * 类    名：SelectAdapter
 ***************************/
public class SelectAdapter extends RecyclerArrayAdapter<SelectModel> {
    public SelectAdapter(Context context) {
        super(context);
    }

    /**
     * Inflates with the parent for layout params but without attaching, since the RecyclerView
     * adds the row itself.
     */
    @Override
    public BaseViewHolder<SelectModel> OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectViewHolder(LayoutInflater.from(getContext()).inflate(
                R.layout.stu_item_select,
                parent, false
        ));
    }
}
