package com.iflytek.elpmobile.smartlearning.ui.homework;

import android.view.ViewGroup;

import android.view.View;

import android.widget.BaseAdapter;

import com.iflytek.elpmobile.smartlearning.vacation.HomeworkPaper;
import java.util.List;

public class HomeworkPaperAdapter extends BaseAdapter {
    public HomeworkPaperAdapter(HomeworkListView arg0) {
    }

    public void setPapers(List<HomeworkPaper> arg0, String arg1) {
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
