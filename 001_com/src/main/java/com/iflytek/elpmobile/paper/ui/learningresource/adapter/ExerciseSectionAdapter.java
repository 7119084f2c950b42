/*
 * Shows a list of exercise sections, one row per section, with its order and question count, its
 * completion status or correct ratio, and whether a report can be opened. getView inflates or
 * recycles a row, stores that row's view holder in the shared holder field, and bindSection then
 * fills that holder, so bindSection relies on running right after getView has set the field. Each
 * row container carries its section as a tag and this adapter as its click listener. onClick reads
 * the tag back and, for a completed section only, records the event and opens the report screen
 * with the exercise and recommendation given to the constructor.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.learningresource.PracticeReportActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.model.ExerciseDesc;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecExerciseInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;

import java.util.ArrayList;
import java.util.List;

public class ExerciseSectionAdapter extends BaseAdapter implements View.OnClickListener{
    /**
     * The constructor replaces this empty default with the caller's list, which is kept by
     * reference, not copied, so changes to it show after the list is notified.
     */
    List<ExerciseDesc.SectionInfos> sections = new ArrayList<ExerciseDesc.SectionInfos>();
    /**
     * Holder of the row currently being bound; getView sets it and bindSection reads it, so it is
     * only meaningful within one getView call.
     */
    private SectionViewHolder holder;
    private Context context;
    /**
     * Passed on to the submit record and to the report screen in onClick.
     */
    private ExerciseDesc exercise; // 数据源
    private RecExerciseInfo recExercise;

    /**
     * Caches a row's child views so a recycled row skips findViewById; it is stored as the row
     * view's tag.
     */
    class SectionViewHolder {
        public TextView numberText;  // 小节号
        public TextView statusText;  // 完成状态
        public TextView reportText;  // 答题报告
        public View divider;  // 分隔线
        public View container; // item容器
        /**
         * Position last bound to this row, rewritten on every getView.
         */
        public int position;
    }

    public ExerciseSectionAdapter(Context context, List<ExerciseDesc.SectionInfos> sections, ExerciseDesc exercise, RecExerciseInfo recExercise) {
        this.context = context;
        this.sections = sections;
        this.exercise = exercise;
        this.recExercise = recExercise;
    }

    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public Object getItem(int position) {
        return sections.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no row to recycle, so a new one is inflated and gets a
        // fresh holder as its tag; otherwise the holder stored on the row is reused.
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.paper_practice_indroduce_item, null);
            holder = new SectionViewHolder();
            holder.numberText = (TextView)convertView.findViewById(R.id.practice_num);
            holder.statusText = (TextView)convertView.findViewById(R.id.practice_status);
            holder.reportText = (TextView)convertView.findViewById(R.id.practice_report_text);
            holder.container = convertView.findViewById(R.id.container);
            holder.divider = convertView.findViewById(R.id.item_divider);
            convertView.setTag(holder);
        } else {
            holder = (SectionViewHolder)convertView.getTag();
        }
        holder.position = position;
        bindSection(position);
        return convertView;
    }

    private void bindSection(int position) {
        ExerciseDesc.SectionInfos section = sections.get(position);
        // Builds the row label from order and count, e.g. order 2 and topicCount 5 give "第2节(5题)".
        holder.numberText.setText("第" + section.order + "节" + "(" + section.topicCount + "题)");

        // Completed sections show their correct ratio, e.g. 80 gives "正确率80%"; others show "未完成"
        // in the same colour as an unavailable report link.
        holder.statusText.setText(section.completed ? "正确率" + section.correctRatio + "%" : "未完成");
        holder.statusText.setTextColor(section.completed ? Color.parseColor("#57595B") : Color.parseColor("#C5C9CE"));
        // The report label reads "查看" only for completed sections, which is the only case onClick
        // acts on.
        holder.reportText.setText(section.completed ? "查看" : "未生成");
        holder.reportText.setTextColor(section.completed ? Color.parseColor("#05C1AE") : Color.parseColor("#C5C9CE"));

        // The section goes on the container's tag so onClick knows which row was tapped; setting
        // it on each bind keeps recycled rows pointing at their current section.
        holder.container.setOnClickListener(this);
        holder.container.setTag(section);

        // Only the last row hides its divider; both branches are needed because a recycled row
        // keeps its earlier visibility.
        if(position == sections.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        }
        else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The row container is the only view wired to this listener, and the id check filters for
        // it.
        if(v.getId() == R.id.container) {
            ExerciseDesc.SectionInfos section = (ExerciseDesc.SectionInfos)v.getTag();
            // Taps on uncompleted sections are ignored.
            if(section.completed) {
                // 跳转界面
                OperateRecord.reportExerciseSubmit1022(exercise.exerciseId);
                PracticeReportActivity.startWithSection(context, exercise, section, recExercise);
            }
        }
    }
}
