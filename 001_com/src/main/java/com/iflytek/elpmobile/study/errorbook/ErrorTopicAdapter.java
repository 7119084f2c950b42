package com.iflytek.elpmobile.study.errorbook;

import android.content.Context;

import com.iflytek.elpmobile.study.errorbook.modle.ErrorTopicInfo;

import java.util.List;

/**
 * Photo error topic list of the smartlearning PhotoErrorBookActivity: the same list as
 * PhotoErrorTopicAdapter (a tap on a picture or its delete button reports the item).
 */
public class ErrorTopicAdapter extends PhotoErrorTopicAdapter {

    public ErrorTopicAdapter(Context context, List<ErrorTopicInfo> topics) {
        super(context, topics);
    }
}
