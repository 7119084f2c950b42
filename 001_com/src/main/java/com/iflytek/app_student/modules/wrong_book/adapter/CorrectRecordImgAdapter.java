/*
 * Adapts the images of one correction record, held as FileInfo items; CorrectRecordViewHolder owns
 * one instance per row and refills it on each bind.
 */
package com.iflytek.app_student.modules.wrong_book.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.wrong_book.holder.FileInfoViewHolder;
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
        // It reuses the same image cell layout as the correction image list, but
        // FileInfoViewHolder hides the delete icon, so these cells are view-only.
        View inflate = LayoutInflater.from(context).inflate(R.layout.stu_item_custom, parent, false);
        FileInfoViewHolder fileInfoViewHolder = new FileInfoViewHolder(inflate);
        return fileInfoViewHolder;
    }
}
