package com.iflytek.newclass.app_student.modules.knowledge_map.holder;

import android.graphics.Color;
import android.view.View;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.knowledge_map.model.vo.KnowledgeMapReportResponse;
import com.iflytek.app_student.widget.CircleTextView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * Round numbered badge for one answered topic in the knowledge map report.
 */
public class KnowledgeMapReportItemHolder extends BaseViewHolder {

    private CircleTextView indexView;

    public KnowledgeMapReportItemHolder(View itemView) {
        super(itemView);
        indexView = (CircleTextView) $(R.id.tv_index);
    }

    public void bindTopicAnswer(KnowledgeMapReportResponse.ResultBean.TopicAnswerDetailBean topicAnswer) {
        // This calls super.setData directly because the override below sends everything here, and
        // calling setData would loop.
        super.setData(topicAnswer);
        indexView.setText(String.valueOf(topicAnswer.getSort()));
        // Each result type gets a solid fill and a border in the same hue. In "#AARRGGBB" the
        // leading 0x32 is alpha, about 20% opacity.
        switch (topicAnswer.getResultType()){
            case 1:
                indexView.setBorderBackgroundColor(Color.parseColor("#3200CC56"));
                indexView.setBackgroundColor(Color.parseColor("#00CC56"));
                break;
            case 2:
                indexView.setBorderBackgroundColor(Color.parseColor("#32FF5050"));
                indexView.setBackgroundColor(Color.parseColor("#FF5050"));
                break;
            case 3:
                indexView.setBorderBackgroundColor(Color.parseColor("#32C6D1DF"));
                indexView.setBackgroundColor(Color.parseColor("#C6D1DF"));
                break;
            case 4:
                indexView.setBorderBackgroundColor(Color.parseColor("#32FFAD10"));
                indexView.setBackgroundColor(Color.parseColor("#FFAD10"));
                break;
            // Any type other than 1 to 4 falls back to the same grey as type 3.
            default:
                indexView.setBorderBackgroundColor(Color.parseColor("#32C6D1DF"));
                indexView.setBackgroundColor(Color.parseColor("#C6D1DF"));
                break;
        }

    }

    @Override
    public void setData(Object data) {
        KnowledgeMapReportResponse.ResultBean.TopicAnswerDetailBean topicAnswerDetailBean = (KnowledgeMapReportResponse.ResultBean.TopicAnswerDetailBean) data;
        bindTopicAnswer(topicAnswerDetailBean);
    }
}
