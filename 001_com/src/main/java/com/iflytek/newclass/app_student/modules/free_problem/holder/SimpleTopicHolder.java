package com.iflytek.newclass.app_student.modules.free_problem.holder;

import android.view.View;

import com.iflytek.app_student.modules.free_problem.event.PicActionListener;
import com.iflytek.app_student.modules.free_problem.holder.OptionViewHolder;
import com.iflytek.newclass.app_student.modules.free_problem.callback.CorrectTopicCallBack;

/**
 * Row of a subjective (simple or fill) topic: the student app's OptionViewHolder, whose picture actions go
 * to a CorrectTopicCallBack (delete -> onClickClose3, open -> onClickImage3, add -> onClickAdd3).
 */
public class SimpleTopicHolder extends OptionViewHolder {

    public SimpleTopicHolder(View itemView, boolean editable, final CorrectTopicCallBack callBack) {
        super(itemView, editable, new PicActionListener() {
            @Override
            public void onDeleteClicked(int parentPosition, int position) {
                callBack.onClickClose3(parentPosition, position);
            }

            @Override
            public void onMaterialClicked(int parentPosition, int position, boolean multiSelect) {
                callBack.onClickImage3(parentPosition, position, multiSelect);
            }

            @Override
            public void onContainerClicked(int subIndex, int position) {
                callBack.onClickAdd3(subIndex, position);
            }
        });
    }
}
