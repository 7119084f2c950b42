/*
 * Adapts subjects and their knowledge points to a two-level expandable list. Each subject is a
 * group drawn by StudyAnalysisSubjectInfoView, and each of its knowledge points is a child drawn
 * by StudyAnalysisKnowledgeInfoView. setGroups builds the child lists in group order and hands
 * both lists to the base class.
 */
package com.iflytek.elpmobile.study.studyanalysis.view;

import android.content.Context;
import android.view.View;

import com.iflytek.elpmobile.study.adapter.ViewBaseExpandableAdapterEx;
import com.iflytek.elpmobile.study.studyanalysis.data.IGotoStudyListener;
import com.iflytek.elpmobile.study.studyanalysis.data.QuestionStatistics;
import com.iflytek.elpmobile.study.studyanalysis.data.StudyAnalysisDataByKnowledge;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: 使用ViewBaseExpandableAdapterEx辅助封装
 * 使得知识点具有一级二级结构
 * 这里使用QuestionStatistics作为一级父类，使用
 * StudyAnalysisDataByKnowledge作为二级子类
 * </p>
 */
public class StudyAnalysisExpAdapter extends ViewBaseExpandableAdapterEx<QuestionStatistics,
        StudyAnalysisDataByKnowledge> {
    public StudyAnalysisExpAdapter(Context context) {
        super(context);
    }

    /**
     * 设置一级父类数据
     */
    public void setGroups(List<QuestionStatistics> groups) {
        // Child list i is a new ArrayList filled from group i's knowledge list, so the groups and
        // child lists stay index-aligned.
        List<List<StudyAnalysisDataByKnowledge>> reflectGroups =
                new ArrayList<List<StudyAnalysisDataByKnowledge>>();
        for (QuestionStatistics questionStatistics : groups) {
            List<StudyAnalysisDataByKnowledge> subGroup =
                    new ArrayList<StudyAnalysisDataByKnowledge>();
            subGroup.addAll(questionStatistics.getKnowledgeList());
            reflectGroups.add(subGroup);
        }

        super.setData(groups, reflectGroups);
    }

    // 去练习的点击事件
    private IGotoStudyListener gotoListener;
    /**
     * Read only in newChildView, so set it before child rows are created. Rows made earlier keep
     * the listener they were given.
     */
    public void setGotoListener(IGotoStudyListener listener) {
        this.gotoListener = listener;
    }

    @Override
    protected void bindGroupView(int groupPosition, boolean isExpanded, View groupView,
                                 QuestionStatistics groupData) {
        StudyAnalysisSubjectInfoView subjectView = (StudyAnalysisSubjectInfoView) groupView;
        // isExpanded chooses between the collapse indicator and the expand indicator.
        subjectView.setSubjectData(groupData, isExpanded);
    }

    @Override
    protected View newGroupView(int groupPosition) {
        return new StudyAnalysisSubjectInfoView(context);
    }

    @Override
    protected void bindChildView(int groupPosition, int childPosition, View childView,
                                 StudyAnalysisDataByKnowledge childData) {
        StudyAnalysisKnowledgeInfoView knowledgeView = (StudyAnalysisKnowledgeInfoView) childView;
        // The parent subject is passed along so the row can send the subject code when it starts
        // practice.
        knowledgeView.setKnowledgeData(getGroups().get(groupPosition), childData);
    }

    @Override
    protected View newChildView(int groupPosition, int childPosition) {
        StudyAnalysisKnowledgeInfoView knowledgeView = new StudyAnalysisKnowledgeInfoView(context);
        knowledgeView.setGotoListener(gotoListener);

        return knowledgeView;
    }
}
