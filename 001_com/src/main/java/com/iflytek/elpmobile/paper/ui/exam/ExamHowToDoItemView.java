/*
 * Inflates one lagging-subject card into itself and fills its score, level text, name text and
 * backgrounds through setters. Taps on the card's outer container are passed to a registered
 * listener along with the last subject name given to setSubjectNameTxt. The constructors inflate
 * the layout, so every setter can be called right after construction. If setSubjectNameTxt was
 * never called, the callback receives null.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;

public class ExamHowToDoItemView extends RelativeLayout implements View.OnClickListener {
	
	private static final String TAG = "ExamHowToDoItemView";
	private LinearLayout ll_exam_how_to_do;
	private LinearLayout ll_exam_how_to_do_lag;
	private TextView mSubjectNameTxt;
	private TextView tv_exam_how_to_do_level;
	private TextView mScore;
	private String mSubjectName;
	/**
	 * Optional; while it is null, taps on the card do nothing.
	 */
	private OnViewReportClickListener mListener;
	
	public void setOnViewReportClickListener(OnViewReportClickListener mListener) {
		this.mListener = mListener;
	}

	public ExamHowToDoItemView(Context context) {
		this(context, null);
	}
	
	public ExamHowToDoItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public void setHowToDoBg(int resId){
		ll_exam_how_to_do_lag.setBackgroundResource(resId);
	}
	
	public void setSubjectNameBg(int resId) {
		mSubjectNameTxt.setBackgroundResource(resId);
	}
	
	public void setSubjectLevelText(String txt){
		tv_exam_how_to_do_level.setText(txt);
	}
	
	public void setScore(float score) {
		int zhengshu = (int)score;
		// Takes the first decimal digit by rounding the fractional part to hundredths and then
		// dropping the last digit: 85.04 gives 4/10 = 0, while 85.5 gives 50/10 = 5.
		int xiaoshu = Math.round((score - zhengshu)*100) / 10;
		// A zero first digit shows the integer part only (85.04 and 85.0 both show "85");
		// otherwise the full float text is shown (85.96 shows "85.96").
		if (0 == xiaoshu){
			mScore.setText(""+zhengshu);
		}else{
			mScore.setText(""+score);
		}
	}
	
	public void setSubjectNameTxt(String txt) {
		mSubjectName = txt;
		mSubjectNameTxt.setText(txt);
	}
	
	private void initView(){
		// Inflating with attachToRoot set to true makes the layout a child of this view, so the
		// findViewById calls below search it.
		LayoutInflater.from(getContext()).inflate(AppResources.Layout2.paper_exam_how_to_do_middle_item, this, true);
		mSubjectNameTxt = (TextView) findViewById(AppResources.Id.exam_how_to_lag_hehind_subject);
		tv_exam_how_to_do_level = (TextView) findViewById(AppResources.Id.tv_exam_how_to_do_level);
		ll_exam_how_to_do_lag = (LinearLayout) findViewById(AppResources.Id.ll_exam_how_to_do_lag);
		ll_exam_how_to_do = (LinearLayout) findViewById(AppResources.Id.ll_exam_how_to_do);
		// Only the outer container listens for clicks; onClick checks for this exact instance.
		ll_exam_how_to_do.setOnClickListener(this);
		mScore = (TextView) findViewById(AppResources.Id.exam_how_to_lag_score);
	}

	@Override
	public void onClick(View v) {
		if (v == ll_exam_how_to_do) {
			if(mListener != null){
				mListener.onViewSingleReport(mSubjectName);
			}
		}
	}
	
	public interface OnViewReportClickListener{
		void onViewSingleReport(String subject);
	}

}
