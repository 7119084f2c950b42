package com.iflytek.elpmobile.smartlearning.studyanalysis.view;

import android.view.ViewGroup;

import android.view.View;

import android.widget.BaseAdapter;

import com.iflytek.elpmobile.smartlearning.studyanalysis.StudyAnalysisActvity;
import com.iflytek.elpmobile.smartlearning.studyanalysis.data.OnedayItem;
import java.util.List;

public class AnalysisDetailAdapter extends BaseAdapter {
    public AnalysisDetailAdapter(StudyAnalysisActvity arg0) {
    }

    public void setListener(StudyAnalysisActvity arg0) {
    }


    public void setData(List<OnedayItem> arg0) {
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
