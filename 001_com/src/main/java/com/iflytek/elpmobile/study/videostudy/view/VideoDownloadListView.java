/*
 * ListView subclass that changes only its height measurement; the width spec passes through
 * unchanged.
 */
package com.iflytek.elpmobile.study.videostudy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class VideoDownloadListView extends ListView {

    public VideoDownloadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VideoDownloadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoDownloadListView(Context context) {
        super(context);
    }

    /**
     * Integer.MAX_VALUE >> 2 still fits in the size bits of a MeasureSpec, whose top two bits hold
     * the mode.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 让列表按内容高度完全展开
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
