package com.iflytek.elpmobile.smartlearning.ui.community.activities;

import android.content.Context;
import com.iflytek.elpmobile.smartlearning.ui.community.model.ThreadInfo;

/**
 * 标签下的帖子：由 TagPostActivity 列出
 */
public class TagThreadsActivity {
    public static void start(Context context, ThreadInfo threadInfo) {
        TagPostActivity.start(context, threadInfo);
    }
}
