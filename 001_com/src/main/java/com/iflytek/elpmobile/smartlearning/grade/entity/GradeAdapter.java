package com.iflytek.elpmobile.smartlearning.grade.entity;

import android.view.ViewGroup;

import android.view.View;

import android.widget.BaseExpandableListAdapter;

import android.content.Context;

import com.iflytek.elpmobile.smartlearning.grade.GradeInforView;
import com.iflytek.elpmobile.smartlearning.grade.GradeSubjectInforView;
import com.iflytek.elpmobile.study.entities.SSubjectInfor;
import com.iflytek.elpmobile.study.entities.TSubjectInfor;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试成绩列表：每场考试一组（考试名称、总分、排名），展开后是各科成绩（第一科带选中标记）。
 * 展开的考试以红底显示分数，其余为灰底。
 */
public class GradeAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private List<TSubjectInfor> subjects = new ArrayList<TSubjectInfor>();

    public GradeAdapter(Context context) {
        this.context = context;
    }

    public void setSubjects(List<TSubjectInfor> subjects) {
        this.subjects = subjects == null ? new ArrayList<TSubjectInfor>() : subjects;
    }

    @Override
    public int getGroupCount() {
        return subjects.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<SSubjectInfor> scores = subjects.get(groupPosition).getSubjectScores();
        return scores == null ? 0 : scores.size();
    }

    @Override
    public TSubjectInfor getGroup(int groupPosition) {
        return subjects.get(groupPosition);
    }

    @Override
    public SSubjectInfor getChild(int groupPosition, int childPosition) {
        return subjects.get(groupPosition).getSubjectScores().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GradeInforView view = convertView instanceof GradeInforView ? (GradeInforView) convertView
                : new GradeInforView(context);
        return view.bind(getGroup(groupPosition), !isExpanded);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        GradeSubjectInforView view = convertView instanceof GradeSubjectInforView ? (GradeSubjectInforView) convertView
                : new GradeSubjectInforView(context);
        view.bind(getChild(groupPosition, childPosition));
        view.setSelectedIndex(childPosition);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
