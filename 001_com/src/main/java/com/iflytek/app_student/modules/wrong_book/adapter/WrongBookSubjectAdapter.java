/*
 * Adapts the subject grid of WrongBookActivity; it hands its click listener to each
 * WrongBookSubjectViewHolder, which reports the tapped subject code back through
 * OnSubjectClickListener.
 */
package com.iflytek.app_student.modules.wrong_book.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.wrong_book.holder.WrongBookSubjectViewHolder;
import com.iflytek.app_student.modules.wrong_book.model.WrongBookSubjectModel;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class WrongBookSubjectAdapter extends RecyclerArrayAdapter<WrongBookSubjectModel>{

    private OnSubjectClickListener subjectClickListener;

    public WrongBookSubjectAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.stu_wrong_book_subject_item, parent, false);
        // The listener is captured when the holder is created, so a listener set after holders
        // exist does not reach them, and a null listener makes taps do nothing.
        return new WrongBookSubjectViewHolder(inflate, subjectClickListener);
    }

    public void setSubjectClickListener(OnSubjectClickListener subjectClickListener){
        this.subjectClickListener = subjectClickListener;
    }

    /**
     * The listener receives the subject code of the tapped cell.
     */
    public interface OnSubjectClickListener{
        void onSubjectClick(String subject_code);
    }
}
