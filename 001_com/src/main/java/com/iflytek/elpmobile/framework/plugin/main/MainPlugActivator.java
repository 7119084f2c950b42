package com.iflytek.elpmobile.framework.plugin.main;

// Written from its callers.
public class MainPlugActivator {

    public void backToMain(com.iflytek.newclass.app_student.modules.free_problem.activity.FreeProblemAnswerCardActivity arg0) {
    }
}
