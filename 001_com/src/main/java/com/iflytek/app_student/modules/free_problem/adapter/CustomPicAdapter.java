/*
 * Shows PicModel items in a RecyclerView using two row layouts. Entries flagged isFunction get the
 * function layout and the others get the normal one. Every PicViewHolder receives the same
 * topicType, listener, editable and addable values from the constructor.
 */
package com.iflytek.app_student.modules.free_problem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.free_problem.event.PicActionListener;
import com.iflytek.app_student.modules.free_problem.holder.PicViewHolder;
import com.iflytek.app_student.modules.free_problem.model.PicModel;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class CustomPicAdapter extends RecyclerArrayAdapter<PicModel> {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_FUNCTION = 1;
    private final boolean editable;
    private final boolean addable;
    /**
     * This field is public, so callers can read or change it after construction.
     */
    public int selectedIndex;

    private int topicType = 0; //题目类型
    private PicActionListener listener;


    public CustomPicAdapter(Context context, int topicType, Integer topicNum, PicActionListener listener, boolean editable, boolean addable) {
        super(context);
        this.listener = listener;
        this.topicType = topicType;
        // topicNum is unboxed from Integer here, so it must not be null.
        this.selectedIndex = topicNum;
        this.editable = editable;
        this.addable = addable;

    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutRes = viewType == TYPE_NORMAL ? R.layout.stu_item_custom : R.layout.stu_item_custom_function;
        return new PicViewHolder(LayoutInflater.from(getContext()).inflate(layoutRes,parent,false),topicType, listener,editable,addable);
    }

    @Override
    public int getViewType(int position) {
        // For example, an item with isFunction true is drawn with stu_item_custom_function and
        // every other item with stu_item_custom.
        return (getItem(position).isFunction) ? TYPE_FUNCTION : TYPE_NORMAL;
    }


}
