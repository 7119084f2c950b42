/*
 * A RecyclerArrayAdapter of CorrectRecordItemModel items that inflates
 * stu_correct_record_item_view for each row and wraps it in a CorrectRecordHolder.
 */
package com.iflytek.newclass.app_student.modules.wrong_book.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.wrong_book.holder.CorrectRecordHolder;
import com.iflytek.app_student.modules.wrong_book.model.CorrectRecordItemModel;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class CorrectRecordAdapter extends RecyclerArrayAdapter<CorrectRecordItemModel> {

    /**
     * The context kept from the constructor is used for inflation; the base class receives it too.
     */
    private Context context;

    public CorrectRecordAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        View vItemView = LayoutInflater.from(context)
                .inflate(R.layout.stu_correct_record_item_view,parent,false);
        return new CorrectRecordHolder(vItemView);
    }
}
