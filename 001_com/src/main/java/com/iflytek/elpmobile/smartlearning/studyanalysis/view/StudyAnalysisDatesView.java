/*
 * Draws one week-wide row of seven equal-width text slots and fills them from a list of date
 * strings, highlights the selected one and reports taps on a date. The state is the list, the
 * position of the selected date in it and an alignment. setDates, setSelectedDate and setLocation
 * each redraw through updateViews, and updateViews writes every slot through bindDay. Each filled
 * slot carries its index into the list as a tag, which onClick uses to find the tapped date.
 */
package com.iflytek.elpmobile.smartlearning.studyanalysis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.studyanalysis.data.DateLocationState;
import com.iflytek.elpmobile.utils.TextFormatter;

import java.util.ArrayList;
import java.util.List;

public class StudyAnalysisDatesView extends LinearLayout implements View.OnClickListener {

	private Context context;
	private List<TextView> dayViews;
	private List<String> dates;
	private DateLocationState location=DateLocationState.middle;
	private String selectedDate;
	/**
	 * -1 while no selected date has been resolved. setDates and setLocation redraw only after
	 * setSelectedDate has set it.
	 */
	private int selectedIndex=-1;
	private DateSelectListener selectListener;
	
	public StudyAnalysisDatesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		this.createDayViews();
	}
	
	private void createDayViews(){
		
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.dayViews=new ArrayList<TextView>();
		
		// Seven fixed slots with equal weight, so each takes one seventh of the row's width.
		for(int i=0;i<7;i++){
			TextView dayView=new TextView(this.context);
			dayView.setTextColor(0xffacacac);
			dayView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.knowledge_small_text_size));
			dayView.setGravity(Gravity.CENTER);
			this.addView(dayView,new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,1));
			this.dayViews.add(dayView);
		}
		
	}
	
	public final void setDates(List<String> dates){
		
		// A null or empty list is ignored and the earlier dates stay.
		if(dates!=null&&dates.size()!=0){
			this.dates=dates;
			if(this.selectedIndex!=-1){
				this.updateViews(this.dates, this.location);
			}
		}
		
	}
	
	public final void setLocation(DateLocationState location){
		
		this.location=location;
		if(this.selectedIndex!=-1){
			this.updateViews(this.dates, this.location);
		}
		
	}
	
	public final void setSelectedDate(String selectedDate){
		
		this.selectedDate=selectedDate;
		
		// An unknown date falls back to the first entry
		if(this.dates!=null&&this.dates.size()!=0){
			for(int i=0;i<this.dates.size();i++){
				if(this.dates.get(i).equals(this.selectedDate)){
					this.selectedIndex=i;
					break;
				}else{
					this.selectedIndex=0;
				}
			}
		}else{
			this.selectedIndex=-1;
		}
		
		if(this.dates!=null){
			this.updateViews(this.dates, this.location);
		}
		
	}
	
	public final void setSelectListener(DateSelectListener selectListener){
		this.selectListener=selectListener;
	}
	
	/**
	 * Clears every slot and its click listener first, so slots left empty by a shorter list show
	 * nothing and cannot be tapped.
	 */
	private void updateViews(List<String> dates,DateLocationState location){
		
		for(int i=0;i<7;i++){
			this.dayViews.get(i).setText("");
			this.dayViews.get(i).setOnClickListener(null);
		}
		
		int size=dates.size();
		
		// Fewer than seven dates are aligned left, centred or right within the row
		if(size>=7){
			for(int i=0;i<7;i++){
				this.bindDay(i, dates,i);
			}
		}else if(location==DateLocationState.left){
			for(int i=0;i<dates.size();i++){
				this.bindDay(i, dates,i);
			}
		}else if(location==DateLocationState.middle){
			for(int i=0;i<dates.size();i++){
				// With 3 dates the offset is (7-3)/2 = 2, so they fill slots 2 to 4. In the
				// right-aligned branch below the offset is 4, so they fill slots 4 to 6.
				this.bindDay((7-size)/2+i, dates,i);
			}
		}else{
			for(int i=0;i<dates.size();i++){
				this.bindDay((7-size)+i, dates,i);
			}
		}
		
	}
	
	private void bindDay(int i,List<String> dates,int datesIndex){
		
		TextView dayView=this.dayViews.get(i);
		// The tag holds the position in the date list, not the slot number, which differs when the
		// dates are shifted for alignment.
		dayView.setTag(datesIndex);
		dayView.setOnClickListener(this);
		
		String dateString=dates.get(datesIndex);
		// This literal entry is shown as it is, with its own colour, and is never highlighted as
		// the selection. Every other entry is reformatted from the full to the short date format.
		if(dateString.equals("今天")){
			dayView.setText(dateString);
			dayView.setTextColor(0xff95eed2);
		}else{
			dayView.setText(TextFormatter.formatDate(dateString,TextFormatter.FULL_DATE_FORMAT,TextFormatter.SHORT_DATE_FORMAT));
			if(datesIndex==selectedIndex){
				dayView.setTextColor(0xff6f6f6f);
			}else{
				dayView.setTextColor(0xffacacac);
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		
		if(this.dates!=null){
			if(v instanceof TextView){
				// Only slots filled by bindDay have this listener, so the tag is always an Integer
				// set there.
				int j=(Integer)v.getTag();
				if(this.selectListener!=null){
					this.selectListener.onDateSelected(this.dates.get(j));
				}
			}
		}
		
	}
	

}
