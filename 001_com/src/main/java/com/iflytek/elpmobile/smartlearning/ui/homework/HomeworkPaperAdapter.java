package com.iflytek.elpmobile.smartlearning.ui.homework;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.vacation.HomeworkPaper;

import java.util.ArrayList;
import java.util.List;

/**
 * One subject's homework papers: name, subject and question count, the deadline and whether it
 * is done. A tap goes to the list's click listener with the paper as the row's tag.
 */
public class HomeworkPaperAdapter extends BaseAdapter implements View.OnClickListener {
    private final HomeworkListView listView;
    private final Context context;
    private final List<HomeworkPaper> papers = new ArrayList<HomeworkPaper>();
    private String subjectName;

    public HomeworkPaperAdapter(HomeworkListView listView) {
        this.listView = listView;
        this.context = listView.getContext();
    }

    public void setPapers(List<HomeworkPaper> list, String subjectName) {
        papers.clear();
        if (list != null) {
            papers.addAll(list);
        }
        this.subjectName = subjectName;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return papers.size();
    }

    @Override
    public Object getItem(int position) {
        return papers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.homework_item, parent, false);
        }
        HomeworkPaper paper = papers.get(position);
        String name = !TextUtils.isEmpty(paper.getmHomeWorkName()) ? paper.getmHomeWorkName() : paper.getmPaperName();
        ((TextView) convertView.findViewById(R.id.homework_item_name)).setText(name);
        ((TextView) convertView.findViewById(R.id.homework_item_type)).setText(subjectName);
        ((TextView) convertView.findViewById(R.id.homework_item_topic_count)).setText(
                paper.getmDoneCount() + "/" + paper.getmTotalCount() + "题");
        String end = paper.getmEndTime();
        ((TextView) convertView.findViewById(R.id.homework_item_date)).setText(
                TextUtils.isEmpty(end) ? "" : "截止时间：" + end);
        ((TextView) convertView.findViewById(R.id.homework_item_study)).setText(
                paper.ismSubmitted() ? "查看报告" : "去完成");
        convertView.setTag(paper);
        convertView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (listView.clickListener != null) {
            listView.clickListener.onClick(v);
        }
    }
}
