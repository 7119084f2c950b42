/*
 * Binds chapter-mastery entries to list rows. Each row shows the chapter name, the earlier and
 * current mastery, and the change with a rise or decline icon and color. setChapters replaces the
 * data and refreshes the list. getView reuses rows through a ViewHolder stored in each row's tag.
 * Rates arrive as fractions and are shown as percentages with one decimal.
 */
package com.iflytek.newclass.app_student.modules.homepage.adapter;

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
import com.iflytek.newclass.app_student.modules.homepage.model.vo.GetPersonalizedWorkReportResponse;

import java.util.List;

public class PersonalizedChapterAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List<GetPersonalizedWorkReportResponse.ResultBean.ChapterMastryDetailBean> chapters;

    public PersonalizedChapterAdapter(Context context){
        inflater = LayoutInflater.from(context);
    }

    public void setChapters(List<GetPersonalizedWorkReportResponse.ResultBean.ChapterMastryDetailBean> chapters){
        this.chapters = chapters;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, before setChapters runs, counts as empty.
        return chapters == null ? 0 : chapters.size();
    }

    @Override
    public Object getItem(int position) {
        return getChapter(position);
    }

    public GetPersonalizedWorkReportResponse.ResultBean.ChapterMastryDetailBean getChapter(int position){
        return chapters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only once, when a row is inflated, and kept in the holder set
        // as the tag. Recycled rows read the holder back instead of searching again.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.stu_personalized_chapter_item,parent,false);
            holder.tv_chapter_title = (TextView) convertView.findViewById(R.id.tv_chapter_title);
            holder.tv_tv_before_current_degree = (TextView) convertView.findViewById(R.id.tv_tv_before_current_degree);
            holder.tv_current_degree = (TextView) convertView.findViewById(R.id.tv_current_degree);
            holder.img_rise = (ImageView) convertView.findViewById(R.id.img_rise);
            holder.tv_rise_rate = (TextView) convertView.findViewById(R.id.tv_rise_rate);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        GetPersonalizedWorkReportResponse.ResultBean.ChapterMastryDetailBean chapter = chapters.get(position);
        // An empty or null name sets "", so a recycled row does not keep the previous chapter's
        // title.
        if (!TextUtils.isEmpty(chapter.getName())) holder.tv_chapter_title.setText(chapter.getName());
        else holder.tv_chapter_title.setText("");
        // Icon and color are first chosen from the improve flag. The change-rate block below can
        // override both when the change rounds to zero.
        if (chapter.isMasteryImprove()){
            holder.img_rise.setImageResource(R.mipmap.stu_ic_chapter_rise);
            holder.tv_rise_rate.setTextColor(Color.parseColor("#FF12D062"));
        }else{
            holder.img_rise.setImageResource(R.mipmap.stu_ic_chapter_decline);
            holder.tv_rise_rate.setTextColor(Color.parseColor("#FFFF5050"));
        }
        // The icon is made visible on every bind because a recycled row may have hidden it in the
        // zero case.
        holder.img_rise.setVisibility(View.VISIBLE);

        // -1.0 marks a missing value, and the text view then shows "--", as the layout does.
        if (chapter.getAnchorMastryFloatRate() != -1.0){
            // The fraction becomes a one-decimal percentage. For 0.12345: times 1000 gives 123.45,
            // Math.round gives 123, and 123 / 10.0F gives 12.3, shown as "12.3%". Math.round
            // returns a long, and dividing it by a float keeps the decimal.
            float after = Math.round(chapter.getAnchorMastryFloatRate() * 100.0 * 10) / 10.0F;
            holder.tv_rise_rate.setText(String.valueOf(after) + "%");
            // A change that rounds to 0.0 hides the icon and uses the decline color, whatever the
            // improve flag says.
            if (after == 0){
                holder.img_rise.setVisibility(View.GONE);
                holder.tv_rise_rate.setTextColor(Color.parseColor("#FFFF5050"));
            }
        } else {
            holder.tv_rise_rate.setText("--");
        }

        if (chapter.getAnchorMastryRate() != -1.0){
            // Same rounding as the change rate, applied to the current mastery.
            float after = Math.round(chapter.getAnchorMastryRate() * 100.0 * 10) / 10.0F;
            holder.tv_current_degree.setText(String.valueOf(after) + "%");
        } else {
            holder.tv_current_degree.setText("--");
        }


        if (chapter.getBeforeAnchorMastryRate() != -1.0){
            // Same rounding again for the earlier mastery. A -1.0 value shows "--" here too.
            float before = Math.round(chapter.getBeforeAnchorMastryRate() * 100.0 * 10) / 10.0F;
            holder.tv_tv_before_current_degree.setText(String.valueOf(before) + "%");
        } else {
            holder.tv_tv_before_current_degree.setText("--");
        }

        return convertView;
    }

    class ViewHolder{
        private TextView tv_chapter_title;
        private TextView tv_tv_before_current_degree;
        private TextView tv_current_degree;
        private ImageView img_rise;
        private TextView tv_rise_rate;
    }
}
