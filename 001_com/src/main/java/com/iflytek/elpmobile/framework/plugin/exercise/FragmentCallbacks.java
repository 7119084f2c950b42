package com.iflytek.elpmobile.framework.plugin.exercise;

// Written from its callers.
public interface FragmentCallbacks {

    void startExercise(com.iflytek.elpmobile.paper.ui.exam.KnowledgePointPassActivity arg0, android.content.Intent arg1);
}
