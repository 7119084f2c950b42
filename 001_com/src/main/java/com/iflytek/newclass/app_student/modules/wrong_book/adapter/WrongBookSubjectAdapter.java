/*
 * Holds WrongBookSubjectModel items for the subject grid and forwards taps through ClickListener.
 * The listener stored by setClickListener is passed into each WrongBookSubjectHolder as it is
 * created.
 */
package com.iflytek.newclass.app_student.modules.wrong_book.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.wrong_book.holder.WrongBookSubjectHolder;
import com.iflytek.app_student.modules.wrong_book.model.WrongBookSubjectModel;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class WrongBookSubjectAdapter extends RecyclerArrayAdapter<WrongBookSubjectModel> {
    private ClickListener clickListener;

    public WrongBookSubjectAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        View vItemView = LayoutInflater.from(getContext())
                .inflate(R.layout.stu_wrong_book_subject_item,parent,false);
        // The listener is captured when the holder is created. Holders made before
        // setClickListener keep the value that was current then, possibly null.
        return new WrongBookSubjectHolder(vItemView,clickListener);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }


    //view 点击事件，各个item的事件回调
    public interface ClickListener {
        void onSubjectClick(String subjectCode);
    }
}
