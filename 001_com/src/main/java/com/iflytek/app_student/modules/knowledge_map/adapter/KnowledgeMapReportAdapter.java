/*
 * Feeds the report grid with TopicAnswerDetailBean items from a KnowledgeMapReportResponse. It
 * creates one ReportItemViewHolder per item from a single row layout, and the holder's setData
 * does the binding.
 */
package com.iflytek.app_student.modules.knowledge_map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.knowledge_map.model.vo.KnowledgeMapReportResponse;
import com.iflytek.app_student.modules.knowledge_map.viewholder.ReportItemViewHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * Description 知识图谱的adapter
 */

public class KnowledgeMapReportAdapter extends RecyclerArrayAdapter<KnowledgeMapReportResponse.ResultBean.TopicAnswerDetailBean> {
    /**
     * Constructor
     *
     * @param context
     */
    public KnowledgeMapReportAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Any viewType gets the same layout. The row is inflated against parent without attaching,
        // because the RecyclerView adds it itself.
        return new ReportItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.stu_item_knowledge_map_report,parent,false));
    }
}
