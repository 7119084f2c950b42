/*
 * Presents two separate BaseAdapters as one list. Positions below the first adapter's count go to
 * the first adapter, and the rest go to the second with that count subtracted. Both adapters
 * arrive later through setAdapters, and a missing one counts as zero rows.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.iflytek.elpmobile.pocket.ui.base.adapter.ListBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.SubjectCourseData;

public class NewMainSubjectCourseAdapter extends ListBaseAdapter {

    /**
     * Either adapter may be null; getFirstCount and getSecondCount treat null as empty.
     */
    private BaseAdapter firstAdapter, secondAdapter;
    private SubjectCourseData subjectData;

    private static final int TYPE_FIRST = 0;

    private static final int TYPE_SECOND = 1;

    @Override
    public void setView(int position, View v, Object item) {
        bindSpecialCourse(position, v, (SpecialCourseInfo) item);
    }

    public NewMainSubjectCourseAdapter(Context context) {
        super();
        setContext(context, 0);
    }

    public void setSubjectData(SubjectCourseData subjectData) {
        this.subjectData = subjectData;
    }

    public void setAdapters(BaseAdapter first, BaseAdapter second) {
        firstAdapter = first;
        secondAdapter = second;
    }

    public void bindSpecialCourse(int position, View v, SpecialCourseInfo info) {
    }

    private int getFirstCount() {
        return firstAdapter == null ? 0 : firstAdapter.getCount();
    }

    private int getSecondCount() {
        return secondAdapter == null ? 0 : secondAdapter.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        switch (getItemViewType(position)) {
            case TYPE_FIRST:
                v = firstAdapter.getView(position, convertView, parent);
                break;
            case TYPE_SECOND:
                // Example: with 3 rows in the first adapter, list position 5 maps to position 2 of
                // the second adapter.
                int secondPosition = position - getFirstCount();
                v = secondAdapter.getView(secondPosition, convertView, parent);
                break;
        }
        return v;
    }

    @Override
    public int getItemViewType(int position) {
        int firstCount = getFirstCount();
        int secondCount = getSecondCount();
        // When the first adapter has rows, the position alone picks the type. Otherwise every
        // position belongs to the second adapter, and the base type is used only when both
        // adapters are empty.
        if (firstCount > 0) {
            return position < firstCount ? TYPE_FIRST : TYPE_SECOND;
        } else {
            return secondCount <= 0 ? super.getItemViewType(position) : TYPE_SECOND;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Two view types let the list recycle views from each child adapter separately, so a view
        // from one child is never handed to the other.
        return 2;
    }

    @Override
    public int getCount() {
        // The total is the sum of both children, so an adapter change only shows after the list is
        // told to refresh.
        return getFirstCount() + getSecondCount();
    }
}
