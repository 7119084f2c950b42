/*
 * Feeds student message entities into an easyrecyclerview array adapter, which stores the items
 * and hands each one to its holder's setData. This subclass only decides how rows are built: every
 * row is a MessageItemHolder over the message list layout.
 */
package com.iflytek.app_student.modules.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.message.item.MessageItemHolder;
import com.iflytek.icola.lib_base.db.entity.MessageStudentEntity;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class MessageAdapter extends RecyclerArrayAdapter<MessageStudentEntity> {

    public MessageAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching it lets the row keep the layout params
        // declared in its XML.
        return new MessageItemHolder(LayoutInflater.from(getContext()).inflate(R.layout.stu_item_message_list, parent, false));
    }

}
