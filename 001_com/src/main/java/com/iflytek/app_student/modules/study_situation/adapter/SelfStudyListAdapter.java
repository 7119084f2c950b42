package com.iflytek.app_student.modules.study_situation.adapter;

import android.content.Context;

import com.iflytek.app_student.modules.study_situation.listener.SelfStudyItemClickListener;

/**
 * 自主学习列表（日期标题与练习项），即 SelfStudyAdapter
 */
public class SelfStudyListAdapter extends SelfStudyAdapter {

    public SelfStudyListAdapter(Context context, SelfStudyItemClickListener listener) {
        super(context, listener);
    }
}
