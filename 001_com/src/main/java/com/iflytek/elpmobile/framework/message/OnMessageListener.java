package com.iflytek.elpmobile.framework.message;

// Written from its callers (members to be filled from their uses).
public interface OnMessageListener {

    void onStartClick(com.iflytek.elpmobile.paper.ui.learningresource.model.RecExerciseInfo e);

    void onItemClick(com.iflytek.elpmobile.paper.ui.learningresource.model.RecExerciseInfo e, int position);

    void onDownloadClick(com.iflytek.elpmobile.paper.ui.learningresource.model.RecExerciseInfo e);

    boolean onMessage(android.os.Message msg);
}
