package com.iflytek.elpmobile.framework.message;

/** The practice list's item events (start, open, download) and the page messages it receives. */
public interface OnMessageListener {

    void onStartClick(com.iflytek.elpmobile.paper.ui.learningresource.model.RecExerciseInfo e);

    void onItemClick(com.iflytek.elpmobile.paper.ui.learningresource.model.RecExerciseInfo e, int position);

    void onDownloadClick(com.iflytek.elpmobile.paper.ui.learningresource.model.RecExerciseInfo e);

    boolean onMessage(android.os.Message msg);
}
