package com.iflytek.elpmobile.paper.ui.learningcenter.fragment;

import com.iflytek.elpmobile.paper.ui.learningcenter.model.ViewLoadState;
import com.iflytek.elpmobile.paper.ui.learningcenter.view.BookDetailView;
import com.iflytek.elpmobile.paper.ui.learningcenter.view.HighFrequencyTopicView;
import com.iflytek.elpmobile.paper.ui.learningcenter.view.HotTopicView;
import com.iflytek.elpmobile.paper.ui.learningcenter.view.LearningCenterMenuView;
import com.iflytek.elpmobile.paper.ui.learningcenter.view.TopQualityPaperView;
import com.iflytek.elpmobile.paper.ui.learningcenter.view.VideoStudyView;

public interface LayoutInflateCallback {

    void onLayoutInflated(Class<VideoStudyView> arg0, ViewLoadState arg1);

    void onLoadStateChanged(Class<BookDetailView> arg0, ViewLoadState arg1);

    void onLoadStateChanged(Class<HighFrequencyTopicView> arg0, ViewLoadState arg1);

    void onLoadStateChanged(Class<HotTopicView> arg0, ViewLoadState arg1);

    void onLoadStateChanged(Class<LearningCenterMenuView> arg0, ViewLoadState arg1);

    void onLoadStateChanged(Class<TopQualityPaperView> arg0, ViewLoadState arg1);
}
