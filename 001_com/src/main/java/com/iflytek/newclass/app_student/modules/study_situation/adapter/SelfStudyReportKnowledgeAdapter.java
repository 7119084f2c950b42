/*
 * Shows per-anchor-point mastery rows for a self-study report. Each row has the point's name, its
 * earlier and current mastery, and the change in mastery with a rise or decline icon and matching
 * text colour. A change that rounds to zero hides the icon and uses a dark grey colour.
 * setAnchorPoints replaces the list and redraws the rows.
 */
package com.iflytek.newclass.app_student.modules.study_situation.adapter;

import android.annotation.SuppressLint;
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
import com.iflytek.newclass.app_student.modules.study_situation.model.vo.SelfStudyReportResponse;

import java.util.List;

public class SelfStudyReportKnowledgeAdapter extends BaseAdapter {

    private List<SelfStudyReportResponse.ResultBean.AnchorPointMasteryDetailBean> anchorPoints;
    private Context context;

    public SelfStudyReportKnowledgeAdapter(Context context) {
        this.context = context;
    }

    public void setAnchorPoints(List<SelfStudyReportResponse.ResultBean.AnchorPointMasteryDetailBean> anchorPoints) {
        this.anchorPoints = anchorPoints;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return anchorPoints == null ? 0 : anchorPoints.size();
    }

    @Override
    public SelfStudyReportResponse.ResultBean.AnchorPointMasteryDetailBean getItem(int position) {
        return anchorPoints.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A new holder is stored in the tag. Its view fields are filled on each bind just below,
        // so both new and recycled holders point at the current row's views.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.stu_personalized_chapter_item, parent, false);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvChapterTitle = (TextView) convertView.findViewById(R.id.tv_chapter_title);
        viewHolder.tvBeforeCurrentDegree = (TextView) convertView.findViewById(R.id.tv_tv_before_current_degree);
        viewHolder.tvCurrentDegree = (TextView) convertView.findViewById(R.id.tv_current_degree);
        viewHolder.imgRise = (ImageView) convertView.findViewById(R.id.img_rise);
        viewHolder.tvRiseRate = (TextView) convertView.findViewById(R.id.tv_rise_rate);

        final SelfStudyReportResponse.ResultBean.AnchorPointMasteryDetailBean bean = anchorPoints.get(position);

        if (!TextUtils.isEmpty(bean.getAnchorPointName())) {
            viewHolder.tvChapterTitle.setText(bean.getAnchorPointName());
        } else {
            viewHolder.tvChapterTitle.setText("");
        }

        // The icon is made visible again on every bind because a zero-change row hides it. Without
        // this reset, a recycled row would stay without an icon.
        viewHolder.imgRise.setVisibility(View.VISIBLE);
        if (bean.isMasteryImprove()) {
            viewHolder.imgRise.setImageResource(R.mipmap.stu_ic_chapter_rise);
            viewHolder.tvRiseRate.setTextColor(Color.parseColor("#FF12D062"));
        } else {
            viewHolder.imgRise.setImageResource(R.mipmap.stu_ic_chapter_decline);
            viewHolder.tvRiseRate.setTextColor(Color.parseColor("#FFFF5050"));
        }

        // The change is rounded to the nearest tenth of a percent: 0.0625 gives 62.5, which
        // Math.round turns into 63, shown as "6.3%". The zero check runs after the rise/decline
        // branch on purpose, so its grey colour overrides the colour set there. -1 shows "--" with
        // the rise or decline icon still set.
        if (bean.getAnchorMastryFloatRate() != -1) {
            float mastery = ((float) Math.round(bean.getAnchorMastryFloatRate() * 100 * 10)) / 10;
            viewHolder.tvRiseRate.setText(String.valueOf(mastery) + "%");
            if (mastery == (float) 0) {
                viewHolder.imgRise.setVisibility(View.GONE);
                viewHolder.tvRiseRate.setTextColor(Color.parseColor("#FF333333"));
            }
        } else {
            viewHolder.tvRiseRate.setText("--");
        }

        // Unlike the change, the earlier and current rates are rounded up with Math.ceil: 0.12345
        // becomes 124 tenths, shown as "12.4%". A rate of -1 shows "--".
        if (bean.getBeforeAnchorMastryRate() != -1) {
            float beforeMastery = ((float) Math.ceil(bean.getBeforeAnchorMastryRate() * 100 * 10)) / 10;
            viewHolder.tvBeforeCurrentDegree.setText(String.valueOf(beforeMastery) + "%");
        } else {
            viewHolder.tvBeforeCurrentDegree.setText("--");
        }

        if (bean.getAnchorMastryRate() != -1) {
            float afterMastery = ((float) Math.ceil(bean.getAnchorMastryRate() * 100 * 10)) / 10;
            viewHolder.tvCurrentDegree.setText(String.valueOf(afterMastery) + "%");
        } else {
            viewHolder.tvCurrentDegree.setText("--");
        }

        return convertView;
    }

    /**
     * Caches the row's views. They are reassigned on every bind.
     */
    class ViewHolder {
        private TextView tvChapterTitle;
        private TextView tvBeforeCurrentDegree;
        private TextView tvCurrentDegree;
        private ImageView imgRise;
        private TextView tvRiseRate;
    }
}
