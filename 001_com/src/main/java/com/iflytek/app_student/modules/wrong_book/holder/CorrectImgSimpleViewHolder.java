/*
 * A minimal holder typed for CorrectImgModel that only keeps its item view and binds no data.
 */
package com.iflytek.app_student.modules.wrong_book.holder;

import android.view.View;

import com.iflytek.app_student.modules.wrong_book.model.CorrectImgModel;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class CorrectImgSimpleViewHolder extends BaseViewHolder<CorrectImgModel> {
    public CorrectImgSimpleViewHolder(View itemView) {
        super(itemView);
    }
}
