/*
 * A white content page hosting a GradeView that fills it, and serving as the sliding panel of a
 * DragLayout. While the menu is not closed, it intercepts every touch and closes the menu on
 * finger up, so the content cannot be tapped. When the menu is closed, touches pass through
 * normally. setDragLayout must be called before any touch arrives, because both touch handlers
 * read dragLayout.
 */
package com.iflytek.elpmobile.smartlearning.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.smartlearning.grade.GradeView;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseContentPage;
import com.iflytek.elpmobile.smartlearning.ui.base.DragLayout;
import com.iflytek.elpmobile.smartlearning.ui.base.DragLayout.Status;

public class MainPage extends BaseContentPage {
	
	private Context context;
	
	private DragLayout dragLayout;
	
	private GradeView gradeView = null;
	

	public MainPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
		this.setBackgroundColor(Color.parseColor("#ffffff"));
		
		gradeView = new GradeView(this.context);
		
		addView(gradeView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		//如果未关闭,就拦截
		boolean result = dragLayout.getStatus() != Status.Close;
		return result ? result : super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(dragLayout.getStatus() != Status.Close){ 
			// Closes only on ACTION_UP, but returns true for the whole gesture, so the down and
			// move events are consumed as well.
			if(event.getAction() == MotionEvent.ACTION_UP){ 
				// 关闭SlideMenu
				dragLayout.close();
			}
			return true;
		}

		return super.onTouchEvent(event);
	}

	public final void setDragLayout(DragLayout dl){
		dragLayout = dl;
		
		// The same layout is handed to the grade view as well.
		gradeView.setDragLayout(dragLayout);
	}
}
