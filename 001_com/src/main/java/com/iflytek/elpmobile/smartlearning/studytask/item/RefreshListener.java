package com.iflytek.elpmobile.smartlearning.studytask.item;

import android.widget.ListView;
import com.iflytek.elpmobile.smartlearning.composition.ui.PullToRefreshBase;

public interface RefreshListener {
    byte activityId();

    void markNeedRefresh();
}
