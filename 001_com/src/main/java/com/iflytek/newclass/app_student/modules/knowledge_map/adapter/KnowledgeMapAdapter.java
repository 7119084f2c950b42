/*
 * Supplies a RecyclerArrayAdapter over KnowledgeMapBookMastryModel items, and its only added
 * behaviour is creating row holders. Every row, whatever its view type, inflates
 * stu_item_knowledge_map and hands the view to KnowledgeMapItemHolder, which binds each item.
 */
package com.iflytek.newclass.app_student.modules.knowledge_map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.knowledge_map.holder.KnowledgeMapItemHolder;
import com.iflytek.newclass.app_student.modules.knowledge_map.model.KnowledgeMapBookMastryModel;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 知识图谱通用列表适配器
 */
public class KnowledgeMapAdapter extends RecyclerArrayAdapter<KnowledgeMapBookMastryModel> {
    /**
     * The context is kept by the base adapter and later read through getContext() for inflation.
     */
    public KnowledgeMapAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row correct layout params and leaves
        // attaching to RecyclerView.
        return new KnowledgeMapItemHolder(LayoutInflater.from(getContext()).inflate(R.layout.stu_item_knowledge_map, parent, false));
    }
}
