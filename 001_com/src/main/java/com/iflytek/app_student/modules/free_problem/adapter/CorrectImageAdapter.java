/*
 * Lists StuCorrectFragment.ImgModel items in a RecyclerView, creating a CorrectionHolder per row
 * with this adapter as its PicActionListener. Each PicActionListener callback is relayed one to
 * one to the CorrectImageListener given at construction. Delete goes to onClickClose, material
 * goes to onClickImage with its readOnly flag, and container goes to onClickAdd. Parent and child
 * positions pass through unchanged.
 */
package com.iflytek.app_student.modules.free_problem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.free_problem.event.PicActionListener;
import com.iflytek.app_student.modules.free_problem.fragment.StuCorrectFragment;
import com.iflytek.app_student.modules.free_problem.holder.CorrectionHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class CorrectImageAdapter extends RecyclerArrayAdapter<StuCorrectFragment.ImgModel> implements PicActionListener{

    /**
     * The listener is called with no null check, so the constructor argument must be non-null
     * before any row is clicked.
     */
    private CorrectImageListener listener;

    public CorrectImageAdapter(Context context,CorrectImageListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the RecyclerView's
        // layout params without adding it to the parent here.
        return new CorrectionHolder(LayoutInflater.from(getContext()).inflate(R.layout.stu_item_correct_topic, parent, false),this);
    }

    @Override
    public void onDeleteClicked(int parentPosition, int childPosition) {
        listener.onClickClose(parentPosition,childPosition);
    }

    @Override
    public void onMaterialClicked(int parentPosition, int childPosition,boolean readOnly) {
        listener.onClickImage(parentPosition,childPosition,readOnly);
    }

    @Override
    public void onContainerClicked(int parentPosition, int childPosition) {
        listener.onClickAdd(parentPosition,childPosition);
    }

    public interface CorrectImageListener {
        void onClickClose(int parentPosition, int childPosition);
        void onClickImage(int parentPosition, int childPosition,boolean readOnly);
        void onClickAdd(int parentPosition, int childPosition);
    }
}
