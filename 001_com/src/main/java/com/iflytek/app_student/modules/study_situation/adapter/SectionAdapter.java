/*
 * Feeds the section cells inside one chapter row of ChapterAdapter, showing each section's name,
 * the student's mastery and the class average mastery. ChapterAdapter creates one instance per
 * chapter row and calls setSections on every bind, which refreshes the grid. Both rates arrive as
 * fractions where -1 means no data, and getView turns each into either a one-decimal percentage or
 * a dash placeholder.
 */
package com.iflytek.app_student.modules.study_situation.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.study_situation.model.vo.BookChapterResponse;

import java.math.BigDecimal;
import java.util.List;

/**
 * 章节小节信息适配器
 */

public class SectionAdapter extends BaseAdapter {
    private Context context;
    private List<BookChapterResponse.ResultBean.UnitMasteryDetailsBean.ChapterMasteryDetailsBean> sections;

    /**
     * Keeps the given list itself. ChapterAdapter passes an empty list rather than null when a
     * chapter has no sections.
     */
    public void setSections(List<BookChapterResponse.ResultBean.UnitMasteryDetailsBean.ChapterMasteryDetailsBean> sections) {
        this.sections = sections;
        notifyDataSetChanged();
    }

    public SectionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return sections == null ? 0 : sections.size();
    }

    @Override
    public Object getItem(int position) {
        return getSection(position);
    }

    public BookChapterResponse.ResultBean.UnitMasteryDetailsBean.ChapterMasteryDetailsBean getSection(int position) {
        return sections.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SectionViewHolder holder;
        // Views are looked up once per inflated cell and kept in the tag, so recycled cells only
        // receive new data.
        if (convertView == null) {
            holder = new SectionViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.stu_study_section_item, parent, false);
            holder.tvSectionTitle = convertView.findViewById(R.id.tv_section_title);
            holder.tvSectionMastery = convertView.findViewById(R.id.tv_section_mastery);
            holder.tvAverageSectionMastery = convertView.findViewById(R.id.tv_average_section_mastery);
            convertView.setTag(holder);
        } else {
            holder = (SectionViewHolder) convertView.getTag();
        }
        BookChapterResponse.ResultBean.UnitMasteryDetailsBean.ChapterMasteryDetailsBean bean = sections.get(position);
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.getName())) {
                holder.tvSectionTitle.setText(bean.getName());
            } else {
                holder.tvSectionTitle.setText("");
            }
            // For the class average, a rate of -1 shows 班级平均 --. Any other rate is multiplied by
            // 100 and rounded half-up to one decimal after the fixed 班级平均 prefix, e.g. 0.456 gives
            // 45.6.
            if(bean.getClassAnchorMastryRate() != -1){
                float mastery = BigDecimal.valueOf(bean.getClassAnchorMastryRate() * 100).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                holder.tvAverageSectionMastery.setText("班级平均 " + String.valueOf(mastery) + "%");
            }else{
                holder.tvAverageSectionMastery.setText("班级平均 --");
            }

            // The student's own rate uses the same scaling and rounding, and shows -- on its own
            // for -1.
            if(bean.getAnchorMastryRate() != -1){
                float mastery = BigDecimal.valueOf(bean.getAnchorMastryRate() * 100).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                holder.tvSectionMastery.setText(String.valueOf(mastery) + "%");
            }else{
                holder.tvSectionMastery.setText("--");
            }
        }
        return convertView;
    }

    /**
     * Cached views of one cell, held in that cell's tag.
     */
    class SectionViewHolder {
        private TextView tvSectionTitle;
        private TextView tvSectionMastery;
        private TextView tvAverageSectionMastery;
    }

    /**
     * Joins prefix and suffix into one spannable string, sizing the prefix with the font_40
     * dimension and the suffix with font_24. The prefix span is inclusive at its start, so text
     * inserted at index 0 takes the larger size, while the suffix span grows at neither end.
     */
    private SpannableStringBuilder buildSpannedText(String prefix, String suffix) {
        StringBuilder allContent = new StringBuilder();
        allContent.append(prefix);
        allContent.append(suffix);
        SpannableStringBuilder style = new SpannableStringBuilder(allContent);
        int prefixLength = prefix.length();
        int suffixLength = suffix.length();
        style.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelOffset(R.dimen.font_40)),
                0,
                prefixLength,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        style.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelOffset(R.dimen.font_24)),
                prefixLength,
                suffixLength + prefixLength,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }
}
