package com.iflytek.elpmobile.study.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.study.entities.BaseStudyNavigationInfo;
import com.iflytek.elpmobile.study.entities.SummerStudyNavigationInfo;

import java.util.List;

/**
 * 学习导航列表适配器: one row per homework with its subject, name, period and state.
 */
public class StudyNavigationAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<? extends BaseStudyNavigationInfo> items;
    private final int layoutId;

    public StudyNavigationAdapter(Context context, List<? extends BaseStudyNavigationInfo> items, int layoutId) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public BaseStudyNavigationInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, parent, false);
        }
        BaseStudyNavigationInfo info = getItem(position);
        ((TextView) convertView.findViewById(R.id.study_nav_subject)).setText(info.getSubjectName());
        ((TextView) convertView.findViewById(R.id.study_nav_time)).setText(info.getStartTime() + " - " + info.getEndTime());
        TextView nameView = (TextView) convertView.findViewById(R.id.study_nav_name);
        TextView stateView = (TextView) convertView.findViewById(R.id.study_nav_state);
        if (info instanceof SummerStudyNavigationInfo) {
            nameView.setText(((SummerStudyNavigationInfo) info).getmHomeWorkName());
            stateView.setText(((SummerStudyNavigationInfo) info).getmStudyStaues());
        } else {
            nameView.setText("");
            stateView.setText("");
        }
        return convertView;
    }
}
