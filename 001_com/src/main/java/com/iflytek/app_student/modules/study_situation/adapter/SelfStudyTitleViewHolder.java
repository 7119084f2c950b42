/*
 * Binds a section header row in the self-study list. setData casts the item to SelfStudyTitleModel
 * and puts its data string in the title view.
 */
package com.iflytek.app_student.modules.study_situation.adapter;

import android.view.View;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.study_situation.model.SelfStudyTitleModel;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * describe: 自学成绩item
 */

public class SelfStudyTitleViewHolder extends BaseViewHolder {
    private TextView tvTitle;

    public SelfStudyTitleViewHolder(View itemView) {
        super(itemView);
        tvTitle = itemView.findViewById(R.id.tv_title);
    }

    @Override
    public void setData(Object data) {
        // Any data type other than SelfStudyTitleModel throws ClassCastException here.
        bind((SelfStudyTitleModel) data);
    }

    public void bind(SelfStudyTitleModel item) {
        super.setData(item);
        tvTitle.setText(item.getData());
    }
}
