/*
 * Shows a vertical list of an exam paper's topics and opens an analysis dialog for a tapped topic.
 * Each time the view is attached, it asks its TopicViewPresenter for the paper's topic items. The
 * presenter's model answers through requestTopicInfoSuccess, which builds a fresh adapter, or
 * through requestTopicInfoFail, which offers a retry. The paper id and exam info passed to the
 * constructor stay fixed for the view's life, and the dialog is cleared on detach.
 */
package com.iflytek.elpmobile.paper.ui.exam.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.mvp.layout.MvpLinearLayout;
import com.iflytek.elpmobile.paper.grade.SubjItemInfo;
import com.iflytek.elpmobile.paper.grade.http.bean.SingleSubjectExamInfo;
import com.iflytek.elpmobile.paper.ui.exam.widget.ExamPaperAnalysisDialog;

import java.util.List;

public class TopicView extends MvpLinearLayout<TopicViewContract.ITopicViewView, TopicViewContract.TopicViewBasePresenter>
        implements TopicRecyclerViewAdapter.OnClickListener, TopicViewContract.ITopicViewView {
    private String mPaperId = "";

    private RecyclerView mRecyclerView;

    private TopicRecyclerViewAdapter mAdapter;
    private SingleSubjectExamInfo mSingleSubjectExamInfo;
    private ExamPaperAnalysisDialog mDialog;

    public TopicView(Context context, String paperId, SingleSubjectExamInfo singleSubjectExamInfo, String paperName) {
        super(context);
        mPaperId = paperId;
        mSingleSubjectExamInfo = singleSubjectExamInfo;
        mDialog = new ExamPaperAnalysisDialog(context, paperName, paperId);
        initViews();
    }

    @NonNull
    @Override
    public TopicViewContract.TopicViewBasePresenter createPresenter() {
        // Creates the presenter this view calls for topic data.
        return new TopicViewPresenter();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Requests on every attach, so re-attaching the view reloads the topic list, from the
        // model's cache when it has the paper.
        getPresenter().requestTopicInfo(getContext(), mPaperId);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mDialog != null) {
            mDialog.clear();
        }
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.paper_topic_view, this, true);
        mRecyclerView = findViewById(R.id.topic_recycler_view);
        //构造函数一使用
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Declares that item changes don't resize the list itself, so RecyclerView can skip a full
        // layout on such changes.
        mRecyclerView.setHasFixedSize(true);
    }

    @Override
    public void requestTopicInfoSuccess(List<SubjItemInfo> list) {
        // A new adapter is built for each successful result. The click listener is set before
        // setAdapter, so every holder the adapter creates receives this view as its listener.
        mAdapter = new TopicRecyclerViewAdapter(getContext(), list);
        mAdapter.setOnClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void requestTopicInfoFail(String error) {
        // The retry command repeats the same request for mPaperId; the error text isn't passed to
        // the dialog.
        MessageBox.createDialog(getContext(), "", "", "", "", null,
                new MessageBox.Command() {
                    @Override
                    public void commandHandler() {
                        getPresenter().requestTopicInfo(getContext(), mPaperId);
                    }
                });
    }

    @Override
    public void onItemClick(SubjItemInfo itemInfo) {
        // Fills the dialog with the tapped topic and the exam info given at construction.
        if (mDialog != null) {
            mDialog.initData(itemInfo, mSingleSubjectExamInfo);
        }
    }
}
