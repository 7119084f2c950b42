/*
 * Feeds the report's list of knowledge points, showing each point's name, its mastery before and
 * after self-study, and the change between them with a rise or decline arrow. setMasteryDetails
 * swaps in the list and refreshes, and getView rebinds every field on each call. Every rate is a
 * fraction where -1 means no data, shown as a one-decimal percentage. The before and current rates
 * round upward, while the change rounds to nearest and drops its arrow when it comes to zero.
 */
package com.iflytek.app_student.modules.study_situation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.study_situation.model.vo.SelfStudyReportResponse;

import java.util.List;

/**
 * 自主学习报告知识点掌握度列表适配器
 */

public class SelfStudyReportKnowledgeAdapter extends BaseAdapter {
    private Context context;
    /**
     * Stays null until setMasteryDetails is called, and getCount reports 0 until then.
     */
    private List<SelfStudyReportResponse.ResultBean.AnchorPointMasteryDetailBean> masteryDetails;

    public void setMasteryDetails(List<SelfStudyReportResponse.ResultBean.AnchorPointMasteryDetailBean> masteryDetails) {
        this.masteryDetails = masteryDetails;
        notifyDataSetChanged();
    }

    public SelfStudyReportKnowledgeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return masteryDetails == null ? 0 : masteryDetails.size();
    }

    @Override
    public Object getItem(int position) {
        return getMasteryDetail(position);
    }

    public SelfStudyReportResponse.ResultBean.AnchorPointMasteryDetailBean getMasteryDetail(int position) {
        return masteryDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        KnowledgeViewHolder holder;
        if (convertView == null) {
            holder = new KnowledgeViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.stu_personalized_chapter_item, parent, false);
            convertView.setTag(holder);
        } else {
            holder = (KnowledgeViewHolder) convertView.getTag();
        }
        // These lookups run on every bind, for new and recycled rows alike, so the holder always
        // points at the current row's views.
        holder.tvChapterTitle = convertView.findViewById(R.id.tv_chapter_title);
        holder.tvBeforeCurrentDegree = convertView.findViewById(R.id.tv_tv_before_current_degree);
        holder.tvCurrentDegree = convertView.findViewById(R.id.tv_current_degree);
        holder.imgRise = convertView.findViewById(R.id.img_rise);
        holder.tvRiseRate = convertView.findViewById(R.id.tv_rise_rate);

        SelfStudyReportResponse.ResultBean.AnchorPointMasteryDetailBean bean = masteryDetails.get(position);
        if (!TextUtils.isEmpty(bean.getAnchorPointName())) {
            holder.tvChapterTitle.setText(bean.getAnchorPointName());
        } else {
            holder.tvChapterTitle.setText("");
        }
        // 复用的条目可能曾被隐藏
        holder.imgRise.setVisibility(View.VISIBLE);
        // The arrow image and the change colour follow the improve flag, green for a rise and red
        // for a decline, and a zero change below overrides both.
        if (bean.isMasteryImprove()) {
            holder.imgRise.setImageResource(R.mipmap.stu_ic_chapter_rise);
            holder.tvRiseRate.setTextColor(Color.parseColor("#FF12D062"));
        } else {
            holder.imgRise.setImageResource(R.mipmap.stu_ic_chapter_decline);
            holder.tvRiseRate.setTextColor(Color.parseColor("#FFFF5050"));
        }
        // With -1 the change text shows "--". Otherwise it is rounded to nearest at one
        // decimal, e.g. 0.0512 gives 5.1.
        if (bean.getAnchorMastryFloatRate() != -1) {
            float up = Math.round(bean.getAnchorMastryFloatRate() * 100 * 10) / 10f;
            holder.tvRiseRate.setText(String.valueOf(up) + "%");
            // A change that rounds to zero, e.g. 0.0004 giving 0.0, hides the arrow and uses grey
            // whatever the improve flag said.
            if(up == 0){
                holder.imgRise.setVisibility(View.GONE);
                holder.tvRiseRate.setTextColor(Color.parseColor("#FF333333"));
            }
        } else {
            holder.tvRiseRate.setText("--");
        }
        // The before and current rates round upward at one decimal, e.g. 0.6234 gives 62.4, unlike
        // the nearest rounding used for the change, and each shows -- for -1.
        if (bean.getBeforeAnchorMastryRate() != -1) {
            float beforeMastery = (float) Math.ceil(bean.getBeforeAnchorMastryRate() * 100 * 10) / 10f;
            holder.tvBeforeCurrentDegree.setText(String.valueOf(beforeMastery) + "%");
        } else {
            holder.tvBeforeCurrentDegree.setText("--");
        }
        if (bean.getAnchorMastryRate() != -1) {
            float currentMastery = (float) Math.ceil(bean.getAnchorMastryRate() * 100 * 10) / 10f;
            holder.tvCurrentDegree.setText( String.valueOf(currentMastery) + "%");
        } else {
            holder.tvCurrentDegree.setText("--");
        }
        return convertView;
    }

    /**
     * Views of one row, reassigned on each bind in getView.
     */
    class KnowledgeViewHolder {
        private TextView tvChapterTitle;
        private TextView tvBeforeCurrentDegree;
        private TextView tvCurrentDegree;
        private ImageView imgRise;
        private TextView tvRiseRate;
    }
}
