/*
 * Supplies rows for the message list, holding MessageStudentEntity items in EasyRecyclerView's
 * RecyclerArrayAdapter, which keeps the data and its clear and addAll operations. This class only
 * creates the row holder.
 */
package com.iflytek.newclass.app_student.modules.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.message.viewholder.MessageViewHolder;
import com.iflytek.icola.lib_base.db.entity.MessageStudentEntity;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class MessageAdapter extends RecyclerArrayAdapter<MessageStudentEntity> {

    public MessageAdapter(Context context) {
        super(context);
    }

    @Override
    public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent but without attaching, so the row gets the parent's layout
        // params and the RecyclerView adds it itself.
        return new MessageViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.stu_item_message_list,parent,false));
    }
}
