/*
 * A ListView that holds a TalkbarListener for scroll start and end events. It also has a Handler
 * and a scroll state field for its scroll listener class to use.
 */
package com.iflytek.elpmobile.smartlearning.ui.shits.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ListView;

@SuppressLint("HandlerLeak")
public class TalkbarListView extends ListView {

	public TalkbarListView(Context context) {
		super(context);
	}

	public TalkbarListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TalkbarListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
	
	TalkbarListener listener;
	public void setTalkbarListener(TalkbarListener listener) {
		this.listener = listener;
	}
	
	/**
	 * ListView keeps a single OnScrollListener, so this replaces any listener set before it.
	 */
	public void setupScrollListener() {
		setOnScrollListener(new TalkbarScrollListener(this));
	}
	
	public static interface TalkbarListener {
		public void onScrollStart();
		public void onScrollEnd();
	}
	
	
	
	private final int scrollStartMsg = 1001;
	private final int scrollEndMsg = 1002;
	int scrollState;
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the view.
	 */
	Handler handler = new TalkbarHandler(this);
	
}
