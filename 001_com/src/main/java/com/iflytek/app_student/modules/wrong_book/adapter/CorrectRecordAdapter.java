/*
 * Lists correction records, each rendered by CorrectRecordViewHolder from one inflated item
 * layout; setRecords swaps the whole list at once.
 */
package com.iflytek.app_student.modules.wrong_book.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.wrong_book.holder.CorrectRecordViewHolder;
import com.iflytek.app_student.modules.wrong_book.model.CorrectRecordItemModel;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

public class CorrectRecordAdapter extends RecyclerArrayAdapter<CorrectRecordItemModel> {

    private Context context;

    public CorrectRecordAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /** Replaces the records shown. */
    public void setRecords(List<CorrectRecordItemModel> records) {
        // Clearing first means records from an earlier call never remain beside the new ones, and
        // an empty list leaves nothing shown.
        clear();
        addAll(records);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // All records share a single layout, so no view type is consulted.
        View inflate = LayoutInflater.from(context).inflate(R.layout.stu_correct_record_item_view, parent, false);
        CorrectRecordViewHolder correctRecordViewHolder = new CorrectRecordViewHolder(inflate);
        return correctRecordViewHolder;
    }
}
