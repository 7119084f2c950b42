/*
 * Merges two child adapters into one list of two sections, each led by a title row, so a single
 * ListView can show both. getCount, getItemViewType and getView all use the same layout of
 * positions: first title, first items, second title, second items. A section and its title are
 * dropped when that child adapter is empty or unset. getView either inflates a title row and binds
 * its text from courseData, or shifts the position and hands it to the matching child adapter.
 * setSubAdapters supplies both sections; until it is called the list has no rows.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.base.adapter.ListBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.HomeTitle;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.SubjectCourseData;
import com.iflytek.elpmobile.pocket.ui.model.SubjectInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;

public class MainSubjectCourseAdapter extends ListBaseAdapter {

    /**
     * Child adapters for the two sections; a null adapter counts as zero rows in getFirstCount and
     * getSecondCount.
     */
    private BaseAdapter firstAdapter;
    private BaseAdapter secondAdapter;
    private SubjectInfo subjectInfo;
    private SubjectCourseData courseData;
    private String subjectName;

    /**
     * The four view types run 0 to 3, matching getViewTypeCount of 4, so the ListView recycles
     * title rows and each section's item rows separately.
     */
    private static final int TYPE_TITLE_FIRST = 0;

    private static final int TYPE_ITEM_FIRST = 1;

    private static final int TYPE_TITLE_SECOND = 2;

    private static final int TYPE_ITEM_SECOND = 3;

    public MainSubjectCourseAdapter(Context context) {
        super.setContext(context, 0);
    }

    @Override
    public void setView(int pos, View view, Object data) {
        bindSpecialCourse(pos, view, (SpecialCourseInfo) data);
    }

    public void setSubject(SubjectInfo subjectInfo, String subjectName) {
        this.subjectInfo = subjectInfo;
        this.subjectName = subjectName;
    }

    public void setCourseData(SubjectCourseData courseData) {
        this.courseData = courseData;
    }

    public void setSubAdapters(BaseAdapter firstAdapter, BaseAdapter secondAdapter) {
        this.firstAdapter = firstAdapter;
        this.secondAdapter = secondAdapter;
    }

    public void bindSpecialCourse (int pos, View root, SpecialCourseInfo data) {

    }

    private int getFirstCount() {
        return firstAdapter == null ? 0 : firstAdapter.getCount();
    }

    private int getSecondCount() {
        return secondAdapter == null ? 0 : secondAdapter.getCount();
    }

    /**
     * Reuses convertView through the TitleHolder kept in its tag. Text is bound only when
     * courseData holds exactly two titles, index 0 for the first section and 1 for the second;
     * otherwise a recycled row keeps its previous text.
     */
    private View getTitleView(View convertView, boolean isFirst) {

        final TitleHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.subject_head_title, null);
            holder = new TitleHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TitleHolder) convertView.getTag();
        }

        if (courseData != null && !ListUtils.isEmpty(courseData.getTitles()) && courseData.getTitles().size() == 2) {
            int idx = isFirst ? 0 : 1;
            holder.bindTitle(courseData.getTitles().get(idx));
        }

        return convertView;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {

        int type = getItemViewType(pos);

        int firstCount = getFirstCount();

        switch (type) {
            case TYPE_TITLE_FIRST:
                convertView = getTitleView(convertView, true);
                break;
            case TYPE_TITLE_SECOND:
                convertView = getTitleView(convertView, false);
                break;
            case TYPE_ITEM_FIRST:
                // First-section items start right after their title at position 0, so list
                // position 1 maps to child position 0.
                convertView = firstAdapter.getView(pos - 1, convertView, parent);
                break;
            case TYPE_ITEM_SECOND:
                // Removes the rows above the second section. With firstCount 3, rows 0 to 4 are
                // title, three items and title, so position 5 becomes 5 - 3 - 2 = 0. With
                // firstCount 0 only the second title precedes, so position 1 becomes 0.
                pos = pos - firstCount - (firstCount > 0 ? 2 : 1);
                convertView = secondAdapter.getView(pos, convertView, parent);
                break;
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int pos) {
        int type = TYPE_TITLE_SECOND;
        int first = getFirstCount();
        int second = getSecondCount();

        // Example with 2 first and 3 second items: 0 is the first title, 1 to 2 first items, 3 the
        // second title, 4 to 6 second items.
        if (first > 0) {
            if (pos == 0) {
                type = TYPE_TITLE_FIRST;
            } else if (pos <= first) {
                type = TYPE_ITEM_FIRST;
            } else if (pos == (first + 1)) {
                type = TYPE_TITLE_SECOND;
            } else {
                type = TYPE_ITEM_SECOND;
            }
        } else if (second > 0) {
            type = pos == 0 ? TYPE_TITLE_SECOND : TYPE_ITEM_SECOND;
        } else {
            // Both sections are empty, so getCount is 0 and the base class decides.
            type = super.getItemViewType(pos);
        }

        return type;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getCount() {
        int first = getFirstCount();
        // A non-empty section adds one title row and an empty one adds none; with 2 and 3 items
        // the count is 3 + 4 = 7.
        first = first <= 0 ? first : first + 1; //+ title

        int sec = getSecondCount();
        sec = sec <= 0 ? sec : sec + 1; //+ title

        return first + sec;
    }

    /**
     * Caches the title TextView so recycled title rows skip findViewById.
     */
    private static class TitleHolder {

        public final View root;

        private TextView titleView;

        public TitleHolder(View root) {

            this.root = root;
            this.titleView = (TextView) this.root.findViewById(R.id.text_title);
        }

        public void bindTitle(HomeTitle title) {

            this.titleView.setText(title.getTitle());
        }
    }
}
