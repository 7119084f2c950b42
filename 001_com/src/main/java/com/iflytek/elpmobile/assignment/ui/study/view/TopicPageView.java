package com.iflytek.elpmobile.assignment.ui.study.view;

/**
 * Content (stem) page of one topic, as built by QuestionContentViewHelp.createContentView. The
 * implementations are framework BaseAssignmentView subclasses (so always Views).
 */
public interface TopicPageView {

    /** Tells the page which topic index the pager now shows. */
    void setCurrentIndex(int currentIndex);
}
