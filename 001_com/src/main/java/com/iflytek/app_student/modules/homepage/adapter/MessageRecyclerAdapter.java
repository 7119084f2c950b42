/*
 * A RecyclerView adapter whose item count is always zero, so a list using it shows no rows.
 * Creating a holder inflates the message layout and wraps it, and binding does nothing.
 */
package com.iflytek.app_student.modules.homepage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.app_student.R;

public class MessageRecyclerAdapter extends RecyclerView.Adapter {


    public void bindMessageHolder(MessageViewHolder messageViewHolder, int position){

    }

    public MessageViewHolder inflateMessageHolder(ViewGroup parent, int viewType){
        MessageViewHolder messageViewHolder = null;
        // With a null root the inflated view gets no layout params from the parent, so the XML
        // root's layout attributes are not applied.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.stu_fragment_message,null);
        messageViewHolder = new MessageViewHolder(rootView);
        return messageViewHolder;
    }


    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns MessageViewHolder.
        bindMessageHolder((MessageViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateMessageHolder(parent,viewType);
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        public MessageViewHolder(View itemView) {
            super(itemView);
        }
    }

}
