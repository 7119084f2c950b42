package com.iflytek.elpmobile.smartlearning.ui.study;

import android.content.Context;
import android.util.AttributeSet;

import com.iflytek.elpmobile.assignment.ui.component.CategoryView;
import com.iflytek.elpmobile.smartlearning.ui.StudyActivity;
import com.iflytek.elpmobile.smartlearning.ui.component.TreeLoadListener;
import com.iflytek.elpmobile.smartlearning.ui.fragment.StudyFragment;
import com.iflytek.elpmobile.smartlearning.ui.study.model.CategoryInfo;

/**
 * The study pages' tree of a book's chapters (or knowledge points): the homework part's category
 * tree (it loads the tree, expands it, and opens a chapter's practice). The page is told when the
 * tree has loaded; in PK mode a chosen chapter goes to the page's category listener instead.
 */
public class CategoryTreeView extends com.iflytek.elpmobile.assignment.ui.component.CategoryTreeView
        implements CategoryView.OnStudyClickListener,
        com.iflytek.elpmobile.assignment.ui.component.CategoryTreeView.OnLoadFinishedListener {

    private CategoryTreeListener categoryListener;
    private CategoryEventListener eventListener;
    private TreeLoadListener treeLoadListener;

    public CategoryTreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLoadListener(this);
    }

    public void loadTree(int mode, String title, String subjectId, String editionId, String stageId) {
        loadTree(mode, title, subjectId, editionId, stageId, false, this);
    }

    public void setCategoryListener(StudyFragment fragment) {
        treeLoadListener = fragment;
    }

    public void setListener(StudyActivity activity) {
        categoryListener = activity;
        eventListener = activity;
    }

    public void load(int mode, String title, String subjectId, String editionId, String stageId, boolean pkMode,
                     StudyActivity activity) {
        loadTree(mode, title, subjectId, editionId, stageId, pkMode, this);
    }

    public void notifyDataChanged() {
        refresh();
    }

    @Override
    public void onLoadFinished() {
        if (eventListener != null) {
            eventListener.dismissLoading();
        }
        if (treeLoadListener != null) {
            treeLoadListener.onTreeLoadFinished();
        }
    }

    /** A chapter's study button: outside PK mode the tree's own handling (the chapter's practice has opened); in PK
     *  mode the chapter goes to the page's category listener. */
    @Override
    public void onStudyClick(com.iflytek.elpmobile.assignment.ui.study.model.CategoryInfo chosen, boolean pkMode) {
        if (!pkMode) {
            super.onStudyClick(chosen, false);
            return;
        }
        if (categoryListener == null) {
            return;
        }
        CategoryInfo info = new CategoryInfo();
        info.setCategoryId(chosen.getCategoryId());
        info.setCategoryName(chosen.getCategoryName());
        info.setCategoryType(chosen.getCategoryType());
        info.setCategoryLevel(chosen.getCategoryLevel());
        info.setSubjectId(chosen.getSubjectId());
        info.setHasChild(chosen.getHasChild());
        info.setHasCard(chosen.isHasCard());
        categoryListener.onCategorySelected(info, chosen.getCategoryLevel() > 0);
    }
}
