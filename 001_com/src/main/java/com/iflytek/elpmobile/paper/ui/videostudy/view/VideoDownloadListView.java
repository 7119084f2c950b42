/*
 * A ListView that reports the full height of all its rows. onMeasure replaces the height spec with
 * AT_MOST Integer.MAX_VALUE >> 2, the largest size a MeasureSpec's size bits can hold, so ListView
 * measures every row instead of fitting to the parent's height.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class VideoDownloadListView extends ListView {

    public VideoDownloadListView(Context context) {
        super(context);
    }

    public VideoDownloadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoDownloadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
