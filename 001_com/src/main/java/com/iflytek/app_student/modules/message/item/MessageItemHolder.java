/*
 * Binds one student message entity to a list row: the subject label, a badge background picked by
 * homework type, the title with a red dot while unread, the formatted send time and the content.
 * The adapter passes each item as an Object to setData, which casts it and forwards to bindEntity.
 * The four text views are looked up once in the constructor and reused on every rebind of a
 * recycled row.
 */
package com.iflytek.app_student.modules.message.item;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.icola.lib_base.db.entity.MessageStudentEntity;
import com.iflytek.newclass.hwCommon.icola.lib_utils.TimeUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class MessageItemHolder extends BaseViewHolder {

    @Override
    public void setData(Object data) {
        bindEntity((MessageStudentEntity) data);
    }

    private TextView subjectView;
    private TextView titleView;
    private TextView timeView;
    private TextView contentView;


    public MessageItemHolder(final View view) {
        super(view);
        subjectView = view.findViewById(R.id.tv_subject);

        titleView = view.findViewById(R.id.tv_title);
        timeView = view.findViewById(R.id.tv_time);
        contentView = view.findViewById(R.id.tv_content);
    }

    public void bindEntity(MessageStudentEntity entity) {
        // A null entity returns before any view is touched, so a recycled row keeps the previous
        // item's text.
        if (entity == null) {
            return;
        }
        subjectView.setText(entity.getSubjectName());
        // Types 11, 6, 7 and 5 each get their own background; type 1 and any unlisted type share
        // the synchro practice one, so type 3, for example, looks like type 1.
        switch (entity.getHwType()) {
            case 1:
                subjectView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.stu_synchro_practice_bg));
                break;
            case 11:
                subjectView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.stu_correcting_book_bg));
                break;
            case 6:
                subjectView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.stu_english_bg));
                break;
            case 7:
                subjectView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.stu_english_composition_bg));
                break;
            case 5:
                subjectView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.stu_individuation_bg));
                break;
            default:
                subjectView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.stu_synchro_practice_bg));
                break;
        }
        titleView.setText(entity.getTitle());
        // A viewed message gets a null drawable, which also clears a dot left over from a recycled
        // row; an unviewed one shows the red dot to the right of the title.
        Drawable drawable = entity.getIsViewed() ? null : getContext().getResources().getDrawable(R.drawable.stu_bg_red_dot);
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        timeView.setText(TimeUtils.formatData(entity.getMessageSendTime()));
        contentView.setText(entity.getContent());
    }
}
