package com.iflytek.newclass.app_student.modules.message.viewholder;

import android.view.View;

import com.iflytek.app_student.modules.message.item.MessageItemHolder;

/**
 * One row of the message list: subject badge, title (red dot while unread), time and content. The row of
 * the student app's message list (MessageItemHolder) serves the newclass list too.
 */
public class MessageViewHolder extends MessageItemHolder {

    public MessageViewHolder(View view) {
        super(view);
    }
}
