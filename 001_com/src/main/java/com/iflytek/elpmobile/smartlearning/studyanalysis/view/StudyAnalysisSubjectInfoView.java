/*
 * Shows one subject's summary row: its icon, name, total number of answers, right-answer
 * percentage and an expand or collapse indicator. bindSubject sets all of it at once from an
 * OnedayItem and a checked flag.
 */
package com.iflytek.elpmobile.smartlearning.studyanalysis.view;

import java.math.BigDecimal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.studyanalysis.data.OnedayItem;
import com.iflytek.elpmobile.smartlearning.studyanalysis.data.StudyAnalysisSubjectIcon;

public class StudyAnalysisSubjectInfoView extends RelativeLayout {

	private Context context;
	private ImageView iconView;
	private TextView nameText;
	private TextView countText;
	private TextView percentText;
	private ImageView arrowIcon;
	private TextView toggleText;
	private OnedayItem subject;
	
	public StudyAnalysisSubjectInfoView(Context context) {
		this(context, null);
	}

	public StudyAnalysisSubjectInfoView(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		
		this.context=context;
		addView(LayoutInflater.from(this.context).inflate(R.layout.view_study_analysis_subject, null),
				new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.iconView=(ImageView) findViewById(R.id.study_analysis_subject_icon);
		this.nameText=(TextView) findViewById(R.id.study_analysis_subject_name);
		this.countText=(TextView) findViewById(R.id.study_analysis_subject_num);
		this.percentText=(TextView) findViewById(R.id.study_analysis_subject_percent);
		this.arrowIcon=(ImageView) findViewById(R.id.analysis_subject_arrow_icon);
		this.toggleText=(TextView) findViewById(R.id.study_analysis_subject_toggle_state);
	
	}
	
	public final void bindSubject(OnedayItem subject,boolean checked){
		
		this.subject=subject;
		
		// The icon is looked up by subject id, so every subject id must map to an entry in
		// StudyAnalysisSubjectIcon.
		this.iconView.setImageResource(StudyAnalysisSubjectIcon.getIconBySubjectCode(this.subject.getSubjectId()).getDrawableCode());
		this.nameText.setText(this.subject.getSubjectName());
		
		// The count is right plus wrong answers, so 7 right and 3 wrong shows 10.
		this.countText.setText(String.valueOf(this.subject.getRightCount()+this.subject.getWrongCount()));
		
		// intValue truncates, so a right rate of 0.999 shows as 99%.
		int percent=new BigDecimal(String.valueOf(this.subject.getRightRate())).multiply(BigDecimal.valueOf(100)).intValue();
		this.percentText.setText(String.valueOf(percent+"%"));
		
		// When checked, the row shows the upward arrow with the collapse label; when not, it shows
		// the downward arrow with the expand label.
		if(checked){
			this.arrowIcon.setImageResource(R.drawable.study_analysis_subject_arrow_up);
			this.toggleText.setText("收起");
		}else{
			this.arrowIcon.setImageResource(R.drawable.study_analysis_subject_arrow_down);
			this.toggleText.setText("展开");
		}
		
	}
	
}
