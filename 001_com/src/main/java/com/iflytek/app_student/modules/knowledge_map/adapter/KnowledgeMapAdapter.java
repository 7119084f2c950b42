/*
 * Shows the knowledge-map list by creating one BookMasteryViewHolder per
 * KnowledgeMapBookMastryModel item, each with a freshly inflated row layout. Binding each row is
 * left to the holder's setData override.
 */
package com.iflytek.app_student.modules.knowledge_map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.knowledge_map.model.KnowledgeMapBookMastryModel;
import com.iflytek.app_student.modules.knowledge_map.viewholder.BookMasteryViewHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * Description 知识图谱的adapter
 */

public class KnowledgeMapAdapter extends RecyclerArrayAdapter<KnowledgeMapBookMastryModel> {
    /**
     * Constructor
     *
     * @param context
     */
    public KnowledgeMapAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same layout. Inflating with attachToRoot
        // false lets the RecyclerView attach the row itself while still applying the parent's
        // layout params.
        return new BookMasteryViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.stu_item_knowledge_map,parent,false));
    }
}
