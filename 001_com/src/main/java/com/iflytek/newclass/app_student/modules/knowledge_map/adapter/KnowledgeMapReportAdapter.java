/*
 * Supplies a RecyclerArrayAdapter over the per-topic answer rows of a knowledge map report. Its
 * only added behaviour is building holders: each row inflates stu_item_knowledge_map_report and
 * wraps it in KnowledgeMapReportItemHolder, so items come from
 * KnowledgeMapReportResponse.ResultBean.getTopicAnswerDetail().
 */
package com.iflytek.newclass.app_student.modules.knowledge_map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.knowledge_map.holder.KnowledgeMapReportItemHolder;
import com.iflytek.newclass.app_student.modules.knowledge_map.model.vo.KnowledgeMapReportResponse;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 知识图谱报告适配器
 */
public class KnowledgeMapReportAdapter extends RecyclerArrayAdapter<KnowledgeMapReportResponse.ResultBean.TopicAnswerDetailBean> {
    public KnowledgeMapReportAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row shares one layout; attachToRoot stays false because
        // RecyclerView attaches the view itself.
        return new KnowledgeMapReportItemHolder(LayoutInflater.from(getContext()).inflate(R.layout.stu_item_knowledge_map_report, parent, false));
    }
}
