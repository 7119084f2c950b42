package com.iflytek.elpmobile.smartlearning.grade.entity;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;

import android.view.View;

import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.grade.GradeItem;
import com.iflytek.elpmobile.smartlearning.grade.IndexInfo;
import com.iflytek.elpmobile.smartlearning.grade.SubjectGroup;
import com.iflytek.elpmobile.smartlearning.ui.SubjGradeDetailActivity;

import java.util.ArrayList;

/**
 * 小题得分明细：每个小题一行（题号、得分/满分），满分绿色、零分红色、其余灰色（按 IndexInfo 的结果）。
 */
public class GradeDetailAdapter extends BaseAdapter {
    private final SubjGradeDetailActivity activity;
    private final ArrayList<GradeItem> items = new ArrayList<GradeItem>();
    private final ArrayList<IndexInfo> indexInfos;

    public GradeDetailAdapter(ArrayList<SubjectGroup> groups, SubjGradeDetailActivity activity,
                              ArrayList<IndexInfo> indexInfos, String subjectCode, String topicSetId) {
        this.activity = activity;
        this.indexInfos = indexInfos;
        for (int i = 0; groups != null && i < groups.size(); i++) {
            if (groups.get(i).getItems() != null) {
                items.addAll(groups.get(i).getItems());
            }
        }
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(activity);
            int padding = activity.getResources().getDimensionPixelSize(R.dimen.px20);
            row.setPadding(padding, padding, padding, padding);
            row.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.px26));
        }
        GradeItem item = items.get(position);
        row.setText(item.getIndex() + "    " + item.getScore() + "/" + item.getFullScore());
        int result = resultOf(item);
        row.setTextColor(result > 0 ? Color.parseColor("#3aaa35") : result < 0 ? Color.parseColor("#e54b4b")
                : Color.parseColor("#666666"));
        return row;
    }

    /** The item's result (1 full marks, -1 none, 0 some), by its index; 0 when it has none. */
    private int resultOf(GradeItem item) {
        for (int i = 0; indexInfos != null && i < indexInfos.size(); i++) {
            if (indexInfos.get(i).getIndex() != null && indexInfos.get(i).getIndex().equals(item.getIndex())) {
                return indexInfos.get(i).getResult();
            }
        }
        return 0;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
