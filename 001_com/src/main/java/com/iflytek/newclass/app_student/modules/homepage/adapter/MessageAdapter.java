/*
 * Declares a RecyclerView adapter whose rows would inflate stu_fragment_message into a
 * MyViewHolder. getItemCount always returns 0, so no rows are created or bound, and
 * bindMyViewHolder does nothing.
 */
package com.iflytek.newclass.app_student.modules.homepage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.app_student.R;

public class MessageAdapter extends RecyclerView.Adapter {


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns MyViewHolder.
        bindMyViewHolder((MyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMyViewHolder(parent, viewType);
    }

    public MyViewHolder createMyViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout root gets no parent-derived layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.stu_fragment_message, null);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    public void bindMyViewHolder(MyViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);

        }
    }
}
