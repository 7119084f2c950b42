package com.iflytek.elpmobile.smartlearning.studyanalysis.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.iflytek.elpmobile.smartlearning.studyanalysis.StudyAnalysisActvity;
import com.iflytek.elpmobile.smartlearning.studyanalysis.data.IGotoStudyListener;
import com.iflytek.elpmobile.smartlearning.studyanalysis.data.OnedayItem;
import com.iflytek.elpmobile.smartlearning.studyanalysis.data.StudyAnalysisDataByKnowledge;

import java.util.ArrayList;
import java.util.List;

/**
 * The day's subjects (groups, shown open or closed) with their knowledge points (children); a
 * knowledge point's practice button goes through the see-more listener.
 */
public class AnalysisDetailAdapter extends BaseExpandableListAdapter {

    private final StudyAnalysisActvity activity;
    private final List<OnedayItem> items = new ArrayList<OnedayItem>();
    private IGotoStudyListener gotoListener;

    public AnalysisDetailAdapter(StudyAnalysisActvity activity) {
        this.activity = activity;
    }

    public void setListener(IGotoStudyListener listener) {
        this.gotoListener = listener;
    }

    public void setData(List<OnedayItem> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
    }

    private List<StudyAnalysisDataByKnowledge> knowledgesOf(int groupPosition) {
        List<StudyAnalysisDataByKnowledge> list = items.get(groupPosition).getKnowledges();
        return list == null ? new ArrayList<StudyAnalysisDataByKnowledge>() : list;
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return knowledgesOf(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return knowledgesOf(groupPosition).get(childPosition);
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
        StudyAnalysisSubjectInfoView view = convertView instanceof StudyAnalysisSubjectInfoView
                ? (StudyAnalysisSubjectInfoView) convertView : new StudyAnalysisSubjectInfoView(activity);
        view.bindSubject(items.get(groupPosition), isExpanded);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        StudyAnalysisKnowledgeInfoView view = convertView instanceof StudyAnalysisKnowledgeInfoView
                ? (StudyAnalysisKnowledgeInfoView) convertView : new StudyAnalysisKnowledgeInfoView(activity);
        view.bindData(items.get(groupPosition), knowledgesOf(groupPosition).get(childPosition));
        view.setGotoListener(gotoListener);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
