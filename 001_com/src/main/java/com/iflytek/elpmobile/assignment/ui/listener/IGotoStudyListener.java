/*
 * Callback that receives one of two GotoStudyType values, Knowledge or Study.
 */
package com.iflytek.elpmobile.assignment.ui.listener;

public interface IGotoStudyListener {

    public void onGotoStudy(GotoStudyType type);

    public  enum GotoStudyType{
        Knowledge,
        Study
    }
}
