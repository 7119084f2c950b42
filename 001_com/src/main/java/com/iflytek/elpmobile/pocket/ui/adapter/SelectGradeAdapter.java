/*
 * Spinner adapter over its own copy of a GradeInfo list. Each row shows the grade name, plus a
 * check icon only on the row at the inherited mSelectedIndex. Selecting through notifyItemSelected
 * redraws every row, so the check moves to the new choice.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.GradeInfo;
import com.iflytek.elpmobile.pocket.ui.widget.nicespinner.NiceSpinnerBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectGradeAdapter extends NiceSpinnerBaseAdapter {

    private int layoutId = R.layout.item_pocket_main_select_grade;
    private List<GradeInfo> grades = new ArrayList<GradeInfo>();

    @Override
    public Object getItem(int position) {
        return getGrade(position);
    }

    public SelectGradeAdapter(Context context) {
        super(context);

        // The first grade starts out as the selected one.
        mSelectedIndex = 0;
    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list do not show. Null
     * or empty input leaves the list empty. Observers are not notified here.
     */
    public void setGrades(List<GradeInfo> grades) {
        this.grades.clear();
        if (null == grades || grades.isEmpty()) {
            return;
        }

        this.grades.addAll(grades);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GradeViewHolder gradeViewHolder;

        // A recycled view reuses the holder stored in its tag; a new view gets a new holder.
        if (null == convertView) {
            convertView = View.inflate(mContext, layoutId, null);
            gradeViewHolder = new GradeViewHolder(convertView);
            convertView.setTag(gradeViewHolder);
        } else {
            gradeViewHolder = (GradeViewHolder) convertView.getTag();
        }

        if (position == mSelectedIndex) {
            gradeViewHolder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            gradeViewHolder.checkIcon.setVisibility(View.GONE);
        }

        gradeViewHolder.nameText.setSelected(position == mSelectedIndex);
        gradeViewHolder.nameText.setText(getGrade(position).getName());

        return convertView;
    }

    @Override
    public void notifyItemSelected(int index) {
        super.notifyItemSelected(index);

        notifyDataSetChanged();
    }

    /**
     * Returns null for any index outside 0 to count minus 1, instead of throwing.
     */
    public GradeInfo getGrade(int index) {
        return (0 <= index && index < getCount()) ? grades.get(index) : null;
    }

    @Override
    public int getCount() {
        return grades.size();
    }

    @Override
    public Object getItemInDataset(int position) {
        return (0 <= position && position < getCount()) ? grades.get(position).getName() : null;
    }

    private static class GradeViewHolder extends VHBaseAdapter.ViewHolder2 {
        TextView nameText;
        ImageView checkIcon;

        GradeViewHolder(View itemView) {
            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.tv_grade);
            checkIcon = (ImageView) itemView.findViewById(R.id.iv_select);
        }
    }

}
