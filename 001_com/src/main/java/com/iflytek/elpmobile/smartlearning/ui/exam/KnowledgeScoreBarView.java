package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.content.Context;

public class KnowledgeScoreBarView {
    public KnowledgeScoreBarView(Context arg0, String arg1, int arg2, int arg3) {
    }
}
