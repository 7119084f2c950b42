/*
 * Shows homework papers one per row. Each row holds a name, question count, start and end dates, a
 * type label with icon, and an action button whose text and background follow the paper's
 * submission and timing state. setPapers installs the adapter on first use, stores the button
 * listener and replaces the data. Rows are recycled through ViewHolder2 tags and fully rebound on
 * every getView. Each paper is stored as its button's tag, so the one shared listener can tell
 * which paper was tapped.
 */
package com.iflytek.elpmobile.assignment.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.vacation.HomeworkPaper;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeworkListView extends ListView {
    /**
     * Listener for each row's action button, not for the list itself. It is attached only when a
     * row view is first inflated, so rows built earlier keep the listener they were created with.
     */
    View.OnClickListener clickListener;

    public HomeworkListView(Context context) {
        super(context);
        // Both constructors apply the same thin divider and a transparent selector, so tapping a
        // row shows no list highlight.
        setDividerHeight(getContext().getResources().getDimensionPixelSize(R.dimen.px2));
        setDivider(new ColorDrawable(Color.parseColor("#e0e0e0")));
        setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    public HomeworkListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDividerHeight(getContext().getResources().getDimensionPixelSize(R.dimen.px2));
        setDivider(new ColorDrawable(Color.parseColor("#e0e0e0")));
        setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * papers must not be null, because getCount calls size() on it. The list is kept by reference,
     * so later changes to it appear after the next notifyDataSetChanged. The listener is stored
     * before notifying so that rows inflated by this refresh receive it.
     */
    public void setPapers(List<HomeworkPaper> papers, String subject, OnClickListener listener) {
        if (getAdapter() == null) {
            setAdapter(new PaperAdapter());
        }
        clickListener = listener;
        ((PaperAdapter) getAdapter()).setData(papers, subject);
        ((PaperAdapter) getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }

    public class PaperAdapter extends BaseAdapter {
        /**
         * Starts empty so getCount returns 0 until setData is called.
         */
        private List<HomeworkPaper> papers = new ArrayList<>();
        private String subject = "";

        @Override
        public int getCount() {
            return papers.size();
        }

        @Override
        public Object getItem(int position) {
            return getPaper(position);
        }

        public void setData(List<HomeworkPaper> papers, String subject) {
            this.papers = papers;
            this.subject = subject;
        }

        public HomeworkPaper getPaper(int position) {
            return papers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they do not follow a paper when the data changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder2 viewHolder;

            // A row is inflated only when no view is offered for reuse; the holder keeps its child
            // lookups in the view tag.
            if (convertView == null) {
                viewHolder = new ViewHolder2();

                convertView = LayoutInflater.from(getContext()).inflate(R.layout.homework_item, parent, false);
                viewHolder.studyButton = (TextView) convertView.findViewById(R.id.homework_item_study);
                viewHolder.countView = (TextView) convertView.findViewById(R.id.homework_item_topic_count);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.homework_item_name);
                viewHolder.dateView = (TextView) convertView.findViewById(R.id.homework_item_date);
                viewHolder.iconView = (ImageView) convertView.findViewById(R.id.homework_item_icon);
                viewHolder.typeView = (TextView) convertView.findViewById(R.id.homework_item_type);

                viewHolder.studyButton.setOnClickListener(clickListener);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder2) convertView.getTag();
            }
            // New and recycled rows are bound alike, so bindPaper must set every field an earlier
            // paper could have changed.
            bindPaper(position, viewHolder);

            return convertView;
        }

        private void bindPaper(int position, ViewHolder2 viewHolder) {
            HomeworkPaper paper = getPaper(position);

            viewHolder.countView.setText(String.format(getResources().getString(R.string.str_topic_count), "" + paper.getmTotalCount()));
            // Reset to visible because adaptive types hide the count and this row may be recycled
            // from one of them.
            viewHolder.countView.setVisibility(View.VISIBLE);
            viewHolder.nameView.setText(paper.getmHomeWorkName());
            viewHolder.studyButton.setTag(paper);
            // Green is the default; only the not-started and out-of-time cases below switch to
            // gray.
            viewHolder.studyButton.setBackgroundResource(R.drawable.bg_green_conner_6px);

            // A submitted paper shows the check text. Otherwise: not started gives start on gray;
            // ended gives make-up on green if canMakeUp, else out of time on gray; and anything
            // else gives study on green. For example, an unsubmitted, started and ended paper with
            // canMakeUp false shows out of time on gray.
            if (paper.ismSubmitted()) {
                viewHolder.studyButton.setText(R.string.str_homework_check);
            } else {
                if (!paper.getIsStart()) {
                    viewHolder.studyButton.setText(R.string.str_start);
                    viewHolder.studyButton.setBackgroundResource(R.drawable.bg_gray_conner_6px);
                } else if (paper.getIsEnd()) {
                    if (paper.canMakeUp()) {
                        viewHolder.studyButton.setText("补做");
                        viewHolder.studyButton.setBackgroundResource(R.drawable.bg_green_conner_6px);
                    } else {
                        viewHolder.studyButton.setText(R.string.str_outoftime);
                        viewHolder.studyButton.setBackgroundResource(R.drawable.bg_gray_conner_6px);
                    }
                } else {
                    viewHolder.studyButton.setText(R.string.str_homework_study);
                    viewHolder.studyButton.setBackgroundResource(R.drawable.bg_green_conner_6px);
                }
            }

            String startTime = paper.getmStartTime();
            String endTime = paper.getmEndTime();
            // If reformatting throws, the trace is printed and the raw strings are shown; if only
            // the end time fails, the start time is already reformatted.
            try {
                startTime = DateTimeUtils.reformatDate(DateTimeUtils.DateFormater.SS.getValue(), startTime);
                endTime = DateTimeUtils.reformatDate(DateTimeUtils.DateFormater.NORMAL.getValue(), endTime);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            viewHolder.dateView.setText(getResources().getString(R.string.str_starttime) + startTime +
                    getResources().getString(R.string.str_endtime) + endTime);

            String type = paper.getHomeworkType();
            // type must not be null, since equals is called on it. The scan, jiaofu and
            // virtual_off types replace the date line with the start time alone, and the adaptive
            // types hide the question count.
            if (type.equals("scan") || type.equals("jiaofu")) {
                viewHolder.dateView.setText(getResources().getString(R.string.str_starttime) + startTime);
                bindType(getResources().getString(R.string.str_homeworktype_scan), R.color.assignment_color_scan,
                        R.drawable.ic_homework_scan, viewHolder);
            } else if (type.equals("after") || type.equals("summer")) {
                bindType(getResources().getString(R.string.str_homeworktype_after), R.color.assignment_color_after,
                        R.drawable.ic_homework_after, viewHolder);
            } else if (type.equals("video") || type.equals("microVideo")) {// 同步微课
                bindType(getResources().getString(R.string.str_homeworytype_video), R.color.assignment_color_video,
                        R.drawable.ic_homework_video, viewHolder);
            } else if (type.equals("zhuanti")) { // 寒暑假作业
                bindType(getResources().getString(R.string.str_homeworktype_summer), R.color.assignment_color_summer,
                        R.drawable.ic_vacation, viewHolder);
            } else if (type.equals("virtual_off")) { // 线下作业
                viewHolder.dateView.setText(getResources().getString(R.string.str_starttime) + startTime);
                bindType(getResources().getString(R.string.str_homeworktype_virtualoff), R.color.assignment_color_after,
                        R.drawable.ic_homework_after, viewHolder);
            } else if (type.equals("after_exam_on") || type.equals("after_exam_off") || type.equals("custom_on") || type.equals("custom_off")) { // 自适应
                viewHolder.countView.setVisibility(GONE);
                bindType(getResources().getString(R.string.str_homeworktype_zishiying), R.color.assignment_color_zishiying,
                        R.drawable.ic_zishiying, viewHolder);
            }
        }

        /**
         * Sets the icon as a background, the label text, and a text colour resolved from the given
         * colour resource id.
         */
        private void bindType(String text, int color, int resId, ViewHolder2 viewHolder) {
             viewHolder.iconView.setBackgroundResource(resId);
             viewHolder.typeView.setText(text);
             viewHolder.typeView.setTextColor(getResources().getColor(color));
        }
    }

    /**
     * Holds a row's child views so recycled rows skip findViewById.
     */
    public static class ViewHolder2 {
        TextView nameView;
        TextView dateView;
        TextView studyButton;
        TextView countView;
        ImageView iconView;
        TextView typeView;
        int state;
    }
}
