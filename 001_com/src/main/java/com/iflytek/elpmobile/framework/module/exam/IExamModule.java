package com.iflytek.elpmobile.framework.module.exam;

// Written from its callers.
public class IExamModule {

    public void openOnlineExercise(android.content.Context arg0) {
    }
}
