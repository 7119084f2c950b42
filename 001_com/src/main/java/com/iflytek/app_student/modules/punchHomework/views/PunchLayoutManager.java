package com.iflytek.app_student.modules.punchHomework.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 打卡列表的纵向布局；scrollEnabled 为 false 时列表自身不滚动（随外层一起滚动）
 */
public class PunchLayoutManager extends LinearLayoutManager {

    private final boolean mScrollEnabled;

    public PunchLayoutManager(Context context, boolean scrollEnabled) {
        super(context, VERTICAL, false);
        mScrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return mScrollEnabled && super.canScrollVertically();
    }
}
