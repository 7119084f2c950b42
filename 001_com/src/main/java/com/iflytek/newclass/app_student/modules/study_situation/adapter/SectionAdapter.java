/*
 * Lists a unit's chapter mastery entries, one row per entry. Each row shows the entry's name, the
 * student's rate and the class-average rate as one-decimal percentages. ChapterAdapter creates one
 * instance per unit row and calls setSections on every bind, and each call refreshes the list.
 */
package com.iflytek.newclass.app_student.modules.study_situation.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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

public class SectionAdapter extends BaseAdapter {
    private List<BookChapterResponse.ResultBean.UnitMasteryDetailsBean.ChapterMasteryDetailsBean> sections;
    private Context context;

    public SectionAdapter(Context context) {
        this.context = context;
    }

    public void setSections(List<BookChapterResponse.ResultBean.UnitMasteryDetailsBean.ChapterMasteryDetailsBean> sections) {
        this.sections = sections;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return sections == null ? 0 : sections.size();
    }

    @Override
    public BookChapterResponse.ResultBean.UnitMasteryDetailsBean.ChapterMasteryDetailsBean getItem(int position) {
        return sections.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The row is inflated only when no view is recycled. Its three text views are looked up
        // once and kept in the tag.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.stu_study_section_item, parent, false);
            viewHolder.tvSectionTitle = (TextView) convertView.findViewById(R.id.tv_section_title);
            viewHolder.tvSectionMastery = (TextView) convertView.findViewById(R.id.tv_section_mastery);
            viewHolder.tvAverageSectionMastery = (TextView) convertView.findViewById(R.id.tv_average_section_mastery);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        BookChapterResponse.ResultBean.UnitMasteryDetailsBean.ChapterMasteryDetailsBean bean = sections.get(position);

        // A null entry gets no text set.
        if (null != bean) {
            if (!TextUtils.isEmpty(bean.getName())) {
                viewHolder.tvSectionTitle.setText(bean.getName());
            } else {
                viewHolder.tvSectionTitle.setText("");
            }

            // -1.0 marks a missing class rate, shown as the class-average label followed by
            // dashes. Otherwise the rate becomes a percent rounded half-up to one decimal, so
            // 0.4375 shows as 43.8%.
            if (bean.getClassAnchorMastryRate() != -1.0) {
                BigDecimal b = BigDecimal.valueOf(bean.getClassAnchorMastryRate() * 100);
                float mastery = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                viewHolder.tvAverageSectionMastery.setText("班级平均 " + String.valueOf(mastery) + "%");
            } else {
                viewHolder.tvAverageSectionMastery.setText("班级平均 --");
            }

            // The student's own rate uses the same -1.0 marker and the same rounding, and shows
            // "--" when it is missing.
            if (bean.getAnchorMastryRate() != -1.0) {
                BigDecimal b = BigDecimal.valueOf(bean.getAnchorMastryRate() * 100);
                float mastery = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                viewHolder.tvSectionMastery.setText(String.valueOf(mastery) + "%");
            } else {
                viewHolder.tvSectionMastery.setText("--");
            }
        }

        return convertView;
    }

    private SpannableStringBuilder buildTitleSpan(String first, String second) {
        StringBuilder sb = new StringBuilder();
        sb.append(first).append(second);
        SpannableStringBuilder ssb = new SpannableStringBuilder(sb);
        ssb.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelOffset(R.dimen.font_40)),
                0, first.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelOffset(R.dimen.font_24)),
                first.length(), first.length() + second.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * Holds the row's three text views for reuse.
     */
    class ViewHolder {
        private TextView tvSectionTitle;
        private TextView tvSectionMastery;
        private TextView tvAverageSectionMastery;
    }
}
