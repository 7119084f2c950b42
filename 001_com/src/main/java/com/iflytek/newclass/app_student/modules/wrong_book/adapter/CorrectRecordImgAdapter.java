/*
 * Lists FileInfo items; each row is inflated from stu_item_custom and wrapped in a
 * CorrectRecordImgHolder.
 */
package com.iflytek.newclass.app_student.modules.wrong_book.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.wrong_book.holder.CorrectRecordImgHolder;
import com.iflytek.app_student.modules.wrong_book.model.FileInfo;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class CorrectRecordImgAdapter extends RecyclerArrayAdapter<FileInfo> {
    private Context context;

    public CorrectRecordImgAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        View vItemView = LayoutInflater.from(context)
                .inflate(R.layout.stu_item_custom,parent,false);
        return new CorrectRecordImgHolder(vItemView);
    }
}
