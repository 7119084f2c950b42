/*
 * Shows one row per chapter with its title, mastery before, current mastery, and the change in
 * mastery. The change is drawn with a green rise or red decline icon, picked by isMasteryImprove.
 * Each rate is a fraction turned into a percentage with one decimal, and -1 marks a missing value.
 * Rows are recycled through a holder that caches the five child views.
 */
package com.iflytek.app_student.modules.homepage.adapter;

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
import com.iflytek.app_student.modules.homepage.model.vo.GetPersonalizedWorkReportResponse;

import java.util.List;

public class PersonalizedChapterAdapter extends BaseAdapter {

    /**
     * Created once from the context and reused for every row.
     */
    private LayoutInflater inflater;
    private List<GetPersonalizedWorkReportResponse.ResultBean.ChapterMastryDetailBean> chapters;

    public PersonalizedChapterAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setChapters(List<GetPersonalizedWorkReportResponse.ResultBean.ChapterMastryDetailBean> chapters) {
        this.chapters = chapters;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return chapters == null ? 0 : chapters.size();
    }

    @Override
    public Object getItem(int position) {
        return getChapter(position);
    }

    public GetPersonalizedWorkReportResponse.ResultBean.ChapterMastryDetailBean getChapter(int position) {
        return chapters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ChapterViewHolder holder;
        if (convertView == null) {
            holder = new ChapterViewHolder();
            convertView = inflater.inflate(R.layout.stu_personalized_chapter_item, parent, false);
            // Child views are looked up only when a row is inflated and kept in the holder for
            // later binds.
            holder.tv_chapter_title = (TextView) convertView.findViewById(R.id.tv_chapter_title);
            holder.tv_tv_before_current_degree = (TextView) convertView.findViewById(R.id.tv_tv_before_current_degree);
            holder.tv_current_degree = (TextView) convertView.findViewById(R.id.tv_current_degree);
            holder.img_rise = (ImageView) convertView.findViewById(R.id.img_rise);
            holder.tv_rise_rate = (TextView) convertView.findViewById(R.id.tv_rise_rate);
            convertView.setTag(holder);
        } else {
            holder = (ChapterViewHolder) convertView.getTag();
        }
        GetPersonalizedWorkReportResponse.ResultBean.ChapterMastryDetailBean chapterBean = chapters.get(position);

        // An empty name clears the title so recycled rows don't show a stale chapter.
        if (!TextUtils.isEmpty(chapterBean.getName())) {
            holder.tv_chapter_title.setText(chapterBean.getName());
        } else {
            holder.tv_chapter_title.setText("");
        }
        if (chapterBean.isMasteryImprove()) {
            holder.img_rise.setImageResource(R.mipmap.stu_ic_chapter_rise);
            holder.tv_rise_rate.setTextColor(Color.parseColor("#FF12D062"));
        } else {
            holder.img_rise.setImageResource(R.mipmap.stu_ic_chapter_decline);
            holder.tv_rise_rate.setTextColor(Color.parseColor("#FFFF5050"));
        }
        // Visibility is reset on each bind because a zero rate hides the icon below; otherwise a
        // recycled row would keep it hidden.
        holder.img_rise.setVisibility(View.VISIBLE);
        // -1 marks a missing rate and shows "--", as the layout does.
        if (chapterBean.getAnchorMastryFloatRate() != -1) {
            // The cast applies to the rounded whole number, so the division by 10 is a float
            // division that keeps one decimal: 0.12345 becomes 123.45, rounds to 123, and displays
            // "12.3%".
            float rate = (float) Math.round(chapterBean.getAnchorMastryFloatRate() * 100 * 10) / 10;
            holder.tv_rise_rate.setText(String.valueOf(rate) + "%");
            // A change that rounds to zero hides the arrow and uses red text, whatever the improve
            // flag says.
            if (rate == 0) {
                holder.img_rise.setVisibility(View.GONE);
                holder.tv_rise_rate.setTextColor(Color.parseColor("#FFFF5050"));
            }
        } else {
            holder.tv_rise_rate.setText("--");
        }
        if (chapterBean.getAnchorMastryRate() != -1) {
            // Same rounding as the change rate, e.g. 0.8 shows "80.0%".
            float rate = (float) Math.round(chapterBean.getAnchorMastryRate() * 100 * 10) / 10;
            holder.tv_current_degree.setText(String.valueOf(rate) + "%");
        } else {
            holder.tv_current_degree.setText("--");
        }
        if (chapterBean.getBeforeAnchorMastryRate() != -1) {
            // Same rounding again, applied to the mastery before the change.
            float rate = (float) Math.round(chapterBean.getBeforeAnchorMastryRate() * 100 * 10) / 10;
            holder.tv_tv_before_current_degree.setText(String.valueOf(rate) + "%");
        } else {
            holder.tv_tv_before_current_degree.setText("--");
        }


        return convertView;
    }

    class ChapterViewHolder {
        private TextView tv_chapter_title;
        private TextView tv_tv_before_current_degree;
        private TextView tv_current_degree;
        private TextView tv_rise_rate;
        private ImageView img_rise;
    }
}
