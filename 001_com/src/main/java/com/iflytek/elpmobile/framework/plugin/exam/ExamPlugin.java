package com.iflytek.elpmobile.framework.plugin.exam;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

/**
 * Exam page entries (answer count, pass-through practice, videos) a study plug may offer. No plug
 * of this app offers them; the callers then open nothing.
 */
public interface ExamPlugin {

    void showAnswerCount(Context context);

    void showPassThrough(FragmentActivity activity);

    void showVideos(FragmentActivity activity, Intent intent);
}
