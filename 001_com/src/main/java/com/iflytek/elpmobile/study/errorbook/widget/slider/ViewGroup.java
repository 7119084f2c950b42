/*
 * Scrolling container that stacks added BaseView items vertically in one inner LinearLayout,
 * because a ScrollView holds only a single direct child.
 */
package com.iflytek.elpmobile.study.errorbook.widget.slider;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class ViewGroup extends ScrollView {
	private Context context;
	
	/** 插入view容器 */
	LinearLayout contentLayout;

	public ViewGroup(Context context) {
		super(context);
		this.context = context;

		// 创建容器
		contentLayout = new LinearLayout(this.context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		// ScrollView is a FrameLayout, so its child takes these params; the wrap-content height
		// lets the content grow past the screen and scroll.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		contentLayout.setLayoutParams(lp);
		this.addView(contentLayout);
	}

	/** 添加需要显示的view */
	public void addCustomView(BaseView view) {
		// Null views are skipped.
		if (view != null && contentLayout != null) {
			contentLayout.addView(view);
		}
	}

	public Context getHostContext() {
		return this.context;
	}
}
