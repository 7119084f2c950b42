/*
 * Shows a strip of dates as three rotating rows of StudyAnalysisDatesView, of which only one is on
 * screen at a time, and slides between them. selectedIndex names the shown row, and
 * setPreviousDates, setCurrentDates and setNextDates map each relative role onto whichever
 * physical row holds it now, so callers never track which view is which. Arrow taps only report a
 * direction to the DateSwipeListener. swipe animates two rows and locks the arrows, and once both
 * animations end onAnimationEnd re-parks all three rows by layout params and unlocks them. Date
 * taps go from each row straight to the shared DateSelectListener.
 */
package com.iflytek.elpmobile.smartlearning.studyanalysis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.studyanalysis.data.DateLocationState;
import com.iflytek.elpmobile.smartlearning.studyanalysis.data.DateRecord;

import java.util.ArrayList;
import java.util.List;

public class StudyAnalysisDatesLayout extends RelativeLayout implements
		View.OnClickListener, Animation.AnimationListener {

	private ImageView leftArrow;
	private ImageView rightArrow;
	private StudyAnalysisDatesView leftDates;
	private StudyAnalysisDatesView centerDates;
	private StudyAnalysisDatesView rightDates;
	private SlideAnimationFactory slideAnimationFactory;
	/**
	 * Both slide animations are created fresh on every swipe, and onAnimationEnd tells them apart
	 * by identity.
	 */
	private TranslateAnimation firstAnimation;
	private TranslateAnimation secondAnimation;
	private DateSwipeListener swipeListener;
	private DateSelectListener selectListener;
	// Row currently shown: 0 = leftDates, 1 = centerDates, 2 = rightDates
	private int selectedIndex=1;
	/**
	 * Both flags start true and are cleared together in swipe; the rows are re-parked only when
	 * both are true again.
	 */
	boolean firstAnimationEnded=true;
	boolean secondAnimationEnded=true;
	/**
	 * Measured width of the centre row. It is 0 until the first measure pass, so onLayout waits
	 * for a non-zero value.
	 */
	private int itemWidth=0;
	/**
	 * Makes the initial placement of the side rows in onLayout run only once; later placement
	 * happens in onAnimationEnd.
	 */
	private boolean needsLayout=true;
	/**
	 * Cleared for the length of a swipe, so arrow taps made during a slide are ignored.
	 */
	private boolean clickable=true;
	
	public StudyAnalysisDatesLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		
		super.onFinishInflate();
		this.leftArrow=(ImageView) findViewById(R.id.dates_left_btn);
		this.rightArrow=(ImageView) findViewById(R.id.dates_right_btn);
		this.leftArrow.setOnClickListener(this);
		this.rightArrow.setOnClickListener(this);
		this.leftDates=(StudyAnalysisDatesView) findViewById(R.id.dates_left);
		this.centerDates=(StudyAnalysisDatesView) findViewById(R.id.dates_center);
		this.rightDates=(StudyAnalysisDatesView) findViewById(R.id.dates_right);
		
		// The listener may be set before inflation finishes, when the rows did not exist yet;
		// setSelectListener covers the opposite order.
		if(this.selectListener!=null){
			this.leftDates.setSelectListener(this.selectListener);
			this.centerDates.setSelectListener(this.selectListener);
			this.rightDates.setSelectListener(this.selectListener);
		}
		
		this.slideAnimationFactory=new SlideAnimationFactory();
		
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Read after super.onMeasure so the child has its measured size; onLayout and
		// onAnimationEnd use it as the width of each side row.
		this.itemWidth=this.centerDates.getMeasuredWidth();
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
		super.onLayout(changed, l, t, r, b);
		
		// Once the width is known, park the side rows just outside the visible area
		if(this.needsLayout&&this.itemWidth!=0){
			
			// Each side row is as wide as the centre row and offset by one full width. With
			// itemWidth 600 and a divider offset of 2, the left row starts at -598 and the right
			// row at 602, just beside the centre row that starts at 2.
			LayoutParams leftParams=new LayoutParams(this.itemWidth,LayoutParams.WRAP_CONTENT);
			leftParams.rightMargin=this.itemWidth+getResources().getDimensionPixelOffset(R.dimen.knowledge_line_width);
			leftParams.leftMargin=-this.itemWidth+getResources().getDimensionPixelOffset(R.dimen.knowledge_line_width);
			
			LayoutParams rightParams=new LayoutParams(this.itemWidth,LayoutParams.WRAP_CONTENT);
			rightParams.leftMargin=this.itemWidth+getResources().getDimensionPixelOffset(R.dimen.knowledge_line_width);
			rightParams.rightMargin=-this.itemWidth+getResources().getDimensionPixelOffset(R.dimen.knowledge_line_width);
			
			this.leftDates.setLayoutParams(leftParams);
			this.rightDates.setLayoutParams(rightParams);
			
			this.needsLayout=false;
			
		}
		
	}

	/**
	 * Fills the row that swipe(1) will bring on screen: from row 0 that is 2, from 1 it is 0, from
	 * 2 it is 1. onAnimationEnd always parks this row in the left slot.
	 */
	public final void setNextDates(List<DateRecord> dates,String selectedDate,DateLocationState location){
		
		List<String> dateStrings=toDateStrings(dates);
		
		if(this.selectedIndex==0){
			this.rightDates.setDates(dateStrings);
			this.rightDates.setSelectedDate(selectedDate);
			this.rightDates.setLocation(location);
		}else if(this.selectedIndex==1){
			this.leftDates.setDates(dateStrings);
			this.leftDates.setSelectedDate(selectedDate);
			this.leftDates.setLocation(location);
		}else{
			this.centerDates.setDates(dateStrings);
			this.centerDates.setSelectedDate(selectedDate);
			this.centerDates.setLocation(location);
		}
		
	}
	
	/**
	 * Updates the row on screen now, which is the one selectedIndex names.
	 */
	public final void setCurrentDates(List<DateRecord> dates,String selectedDate,DateLocationState location){
		
		List<String> dateStrings=toDateStrings(dates);
		
		if(this.selectedIndex==0){
			this.leftDates.setDates(dateStrings);
			this.leftDates.setSelectedDate(selectedDate);
			this.leftDates.setLocation(location);
		}else if(this.selectedIndex==1){
			this.centerDates.setDates(dateStrings);
			this.centerDates.setSelectedDate(selectedDate);
			this.centerDates.setLocation(location);
		}else{
			this.rightDates.setDates(dateStrings);
			this.rightDates.setSelectedDate(selectedDate);
			this.rightDates.setLocation(location);
		}
		
	}
	
	/**
	 * Fills the row that swipe(-1) will bring on screen: from row 0 that is 1, from 1 it is 2,
	 * from 2 it is 0. onAnimationEnd always parks this row in the right slot.
	 */
	public final void setPreviousDates(List<DateRecord> dates,String selectedDate,DateLocationState location){
		
		List<String> dateStrings=toDateStrings(dates);
		
		if(this.selectedIndex==0){
			this.centerDates.setDates(dateStrings);
			this.centerDates.setSelectedDate(selectedDate);
			this.centerDates.setLocation(location);
		}else if(this.selectedIndex==1){
			this.rightDates.setDates(dateStrings);
			this.rightDates.setSelectedDate(selectedDate);
			this.rightDates.setLocation(location);
		}else{
			this.leftDates.setDates(dateStrings);
			this.leftDates.setSelectedDate(selectedDate);
			this.leftDates.setLocation(location);
		}
		
	}
	
	/**
	 * Returns null for both a null and an empty list, and StudyAnalysisDatesView.setDates ignores
	 * null, so such a call leaves the row's earlier dates in place.
	 */
	private static List<String> toDateStrings(List<DateRecord> dates){
		
		List<String> ret=null;
		
		if(dates!=null&&dates.size()!=0){
			ret=new ArrayList<String>();
			for(DateRecord dateRecord:dates){
				ret.add(dateRecord.getDate());
			}
		}
		
		return ret;
		
	}
	
	public final void setSwipeListener(DateSwipeListener swipeListener){
		this.swipeListener=swipeListener;
	}
	
	/**
	 * Pushes the listener to every row that already exists; the null checks cover calls made
	 * before onFinishInflate.
	 */
	public final void setSelectListener(DateSelectListener selectListener){
		this.selectListener=selectListener;
		if(this.leftDates!=null){
			this.leftDates.setSelectListener(this.selectListener);
		}
		if(this.centerDates!=null){
			this.centerDates.setSelectListener(this.selectListener);
		}
		if(this.rightDates!=null){
			this.rightDates.setSelectListener(this.selectListener);
		}
	}
	
	/**
	 * Changes the highlight only on the row now on screen; the hidden rows keep their own selected
	 * date.
	 */
	public final void selectDate(String date){
		
		if(this.selectedIndex==0){
			this.leftDates.setSelectedDate(date);
		}else if(this.selectedIndex==1){
			this.centerDates.setSelectedDate(date);
		}else{
			this.rightDates.setSelectedDate(date);
		}
		
	}

	@Override
	public void onClick(View v) {
		
		if(this.clickable){
			
			if(v==this.leftArrow){
				
				if(this.swipeListener!=null){
					this.swipeListener.onSwipe(-1);
				}
				
			}else if(v==this.rightArrow){
				
				if(this.swipeListener!=null){
					this.swipeListener.onSwipe(1);
				}
				
			}
			
		}
		
	}
	
	/**
	 * Direction -1 moves to the row filled by setPreviousDates and 1 to the row filled by
	 * setNextDates. In each case the row leaving and the row arriving get one animation each, and
	 * selectedIndex is advanced at once, so setters called during the slide already see the new
	 * row as current.
	 */
	public final void swipe(int direction){
		
		if(direction==-1){
			
			this.firstAnimation=this.slideAnimationFactory.createBackwardAnimation();
			this.secondAnimation=this.slideAnimationFactory.createBackwardAnimation();
			
			if(this.selectedIndex==0){
				this.leftDates.startAnimation(this.firstAnimation);
				this.centerDates.startAnimation(this.secondAnimation);
				this.selectedIndex=1;
			}else if(this.selectedIndex==1){
				this.centerDates.startAnimation(this.firstAnimation);
				this.rightDates.startAnimation(this.secondAnimation);
				this.selectedIndex=2;
			}else{
				this.rightDates.startAnimation(this.firstAnimation);
				this.leftDates.startAnimation(this.secondAnimation);
				this.selectedIndex=0;
			}
			
		}else if(direction==1){
			
			this.firstAnimation=this.slideAnimationFactory.createForwardAnimation();
			this.secondAnimation=this.slideAnimationFactory.createForwardAnimation();
			
			if(this.selectedIndex==0){
				this.leftDates.startAnimation(this.firstAnimation);
				this.rightDates.startAnimation(this.secondAnimation);
				this.selectedIndex=2;
			}else if(this.selectedIndex==1){
				this.centerDates.startAnimation(this.firstAnimation);
				this.leftDates.startAnimation(this.secondAnimation);
				this.selectedIndex=0;
			}else{
				this.rightDates.startAnimation(this.firstAnimation);
				this.centerDates.startAnimation(this.secondAnimation);
				this.selectedIndex=1;
			}
			
		}
		
		// Locks the arrows and resets both end flags until onAnimationEnd has seen both animations
		// finish.
		this.clickable=false;
		this.firstAnimationEnded=false;
		this.secondAnimationEnded=false;
		this.firstAnimation.setAnimationListener(this);
		this.secondAnimation.setAnimationListener(this);
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		
		if(animation==this.firstAnimation){
			this.firstAnimationEnded=true;
		}else if(animation==this.secondAnimation){
			this.secondAnimationEnded=true;
		}
		
		// When both slides are done, move the shown row to the middle and the others off-screen
		if(this.firstAnimationEnded&&this.secondAnimationEnded){
			
			LayoutParams leftParams=new LayoutParams(this.itemWidth,LayoutParams.WRAP_CONTENT);
			leftParams.rightMargin=this.itemWidth+getResources().getDimensionPixelOffset(R.dimen.knowledge_line_width);
			leftParams.leftMargin=-this.itemWidth+getResources().getDimensionPixelOffset(R.dimen.knowledge_line_width);
			
			LayoutParams rightParams=new LayoutParams(this.itemWidth,LayoutParams.WRAP_CONTENT);
			rightParams.leftMargin=this.itemWidth+getResources().getDimensionPixelOffset(R.dimen.knowledge_line_width);
			rightParams.rightMargin=-this.itemWidth+getResources().getDimensionPixelOffset(R.dimen.knowledge_line_width);
			
			LayoutParams centerParams=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			centerParams.leftMargin=getResources().getDimensionPixelOffset(R.dimen.knowledge_line_width);
			centerParams.rightMargin=getResources().getDimensionPixelOffset(R.dimen.knowledge_line_width);
			
			if(this.selectedIndex==0){
				this.leftDates.setLayoutParams(centerParams);
				this.centerDates.setLayoutParams(rightParams);
				this.rightDates.setLayoutParams(leftParams);
				this.leftDates.setVisibility(View.VISIBLE);
				this.centerDates.setVisibility(View.INVISIBLE);
				this.rightDates.setVisibility(View.INVISIBLE);
			}else if(this.selectedIndex==1){
				this.leftDates.setLayoutParams(leftParams);
				this.centerDates.setLayoutParams(centerParams);
				this.rightDates.setLayoutParams(rightParams);
				this.centerDates.setVisibility(View.VISIBLE);
				this.leftDates.setVisibility(View.INVISIBLE);
				this.rightDates.setVisibility(View.INVISIBLE);
			}else{
				this.leftDates.setLayoutParams(rightParams);
				this.centerDates.setLayoutParams(leftParams);
				this.rightDates.setLayoutParams(centerParams);
				this.rightDates.setVisibility(View.VISIBLE);
				this.leftDates.setVisibility(View.INVISIBLE);
				this.centerDates.setVisibility(View.INVISIBLE);
			}
			
			// Drops the finished slides from every row so that only the new layout params decide
			// where each row sits.
			this.leftDates.clearAnimation();
			this.centerDates.clearAnimation();
			this.rightDates.clearAnimation();
			
			this.clickable=true;
			
		}
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}
