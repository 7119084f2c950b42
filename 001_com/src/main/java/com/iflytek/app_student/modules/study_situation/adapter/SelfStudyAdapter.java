/*
 * Feeds a self-study recycler list that mixes title rows and item rows in one RecyclerArrayAdapter
 * of SelfStudyBaseModel. getViewType classifies each model by its concrete class, and
 * OnCreateViewHolder turns that type into a layout and holder. Only item holders receive the click
 * listener given to the constructor.
 */
package com.iflytek.app_student.modules.study_situation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.study_situation.listener.SelfStudyItemClickListener;
import com.iflytek.app_student.modules.study_situation.model.SelfStudyBaseModel;
import com.iflytek.app_student.modules.study_situation.model.SelfStudyItemModel;
import com.iflytek.app_student.modules.study_situation.model.SelfStudyTitleModel;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * 自主学习列表
 */
public class SelfStudyAdapter extends RecyclerArrayAdapter<SelfStudyBaseModel> {

    /**
     * Handed to each item holder when it is created; title holders never get it.
     */
    private SelfStudyItemClickListener itemClickListener;

    /**
     * Values returned by getViewType. Title and item models get their own type; any other model gets 0.
     */
    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_ITEM = 2;

    public SelfStudyAdapter(Context context, SelfStudyItemClickListener listener) {
        super(context);
        this.itemClickListener = listener;
    }

    @Override
    public int getViewType(int position) {
        // The check runs per position on the model itself, so title and item rows may appear in
        // any order within the list.
        if (getItem(position) instanceof SelfStudyTitleModel) {
            return TYPE_TITLE;
        } else if (getItem(position) instanceof SelfStudyItemModel) {
            return TYPE_ITEM;
        }
        return TYPE_DEFAULT;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        // Anything that is not a title, including models of the default type, gets the item layout
        // and an item holder.
        if (viewType == TYPE_TITLE) {
            holder = new SelfStudyTitleViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.stu_item_self_study_title, parent, false));
        } else {
            holder = new SelfStudyItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.stu_item_self_study_item, parent, false), itemClickListener);
        }
        return holder;
    }

}
