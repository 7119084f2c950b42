/*
 * A ListView that measures itself tall enough to lay out every row, so it can sit inside another
 * scrolling layout without scrolling on its own.
 */
package com.iflytek.elpmobile.smartlearning.videostudy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 显示全部条目高度的ListView, 用于嵌套在其他可滚动布局中
 */
public class VideoDownloadListView extends ListView
{	
	public VideoDownloadListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public VideoDownloadListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	// 以极大的AT_MOST高度测量, 使列表展开显示全部条目
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {         	
	      // MeasureSpec keeps its mode in the top two bits, so the size is shifted right by two to
	      // fit in the bits that remain.
	      int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
	                    MeasureSpec.AT_MOST);  
	      super.onMeasure(widthMeasureSpec, expandSpec);
	}      
}
