package com.iflytek.elpmobile.framework.message;

// Written from its callers.
public interface MessageHandler {

    void onMessage(android.os.Message arg0);

    void onSectionClick(com.iflytek.elpmobile.paper.ui.learningcenter.model.BookSubSection section);

    void openKnowledgeMap(com.iflytek.elpmobile.paper.ui.learningcenter.model.BookSubSection section, com.iflytek.elpmobile.paper.ui.learningcenter.model.AnchorPoint point);

    void onSectionBlindClick(com.iflytek.elpmobile.paper.ui.learningcenter.model.BookSubSection section);

    void onChapterClick(com.iflytek.elpmobile.paper.ui.learningcenter.model.BookChapter chapter);
}
