/*
 * A RecyclerView adapter whose item count is always 0, so RecyclerView never creates or binds a
 * row. Creating a row inflates stu_corrected_adapter_item into a plain holder, and binding does
 * nothing.
 */
package com.iflytek.newclass.app_student.modules.message.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.app_student.R;

public class CorrectingAdapter extends RecyclerView.Adapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,int position) {
        // The cast holds because onCreateViewHolder only ever returns MyViewHolder.
        bindMyViewHolder((MyViewHolder) holder,position);
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMyViewHolder(parent,viewType);
    }

    public MyViewHolder createMyViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stu_corrected_adapter_item,null);
        return new MyViewHolder(view);
    }

    public void bindMyViewHolder(MyViewHolder holder, int position){

    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
