/*
 * Shows one knowledge point from the study analysis: its name, good and bad counts, and a good
 * percentage drawn both as text and as a split bar. Its header, dividers and colours follow the
 * point's place in its group and whether the group is good or bad. For points in the bad group a
 * practice button opens QuestionStudyActivity for that point and then tells an optional
 * IGotoStudyListener. bindData must run before any tap, since onClick reads the subject and
 * knowledge data it stores.
 */
package com.iflytek.elpmobile.smartlearning.studyanalysis.view;

import java.math.BigDecimal;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.studyanalysis.data.IGotoStudyListener;
import com.iflytek.elpmobile.smartlearning.studyanalysis.data.IGotoStudyListener.GotoStudyType;
import com.iflytek.elpmobile.smartlearning.studyanalysis.data.OnedayItem;
import com.iflytek.elpmobile.smartlearning.studyanalysis.data.StudyAnalysisDataByKnowledge;
import com.iflytek.elpmobile.smartlearning.studyanalysis.data.StudyAnalysisDataByKnowledge.KnowledgeLocationState;
import com.iflytek.elpmobile.smartlearning.ui.study.QuestionStudyActivity;

public class StudyAnalysisKnowledgeInfoView extends RelativeLayout implements View.OnClickListener {
	
	private Context context;
	private StudyAnalysisDataByKnowledge knowledgeData;
	private OnedayItem subject;
	private RelativeLayout topContainer;
	private TextView titleText;
	private View topDivider;
	private View upperDivider;
	private View middleDivider;
	private View middleBar;
	private View lowerDivider;
	private View bottomDivider;
	private View footerDivider;
	private TextView nameText;
	private TextView practiceButton;
	private ImageView goodBar;
	private ImageView badBar;
	private TextView goodCountText;
	private TextView badCountText;
	private TextView percentText;
	private IGotoStudyListener gotoListener;

	public StudyAnalysisKnowledgeInfoView(Context context) {
		this(context,null);
	}

	public StudyAnalysisKnowledgeInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		// The inflated layout fills this view, and every child lookup below depends on the ids in
		// that layout.
		addView(LayoutInflater.from(this.context).inflate(R.layout.view_study_analysis_knowledge, null),
				new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.topContainer=(RelativeLayout) findViewById(R.id.topic_container);
		this.titleText=(TextView) findViewById(R.id.topic_type_text);
		this.topDivider=findViewById(R.id.topic_divider_top);
		this.upperDivider=findViewById(R.id.topic_divider_upper);
		this.middleDivider=findViewById(R.id.topic_divider_middle);
		this.middleBar=findViewById(R.id.topic_divider_middle_bar);
		this.lowerDivider=findViewById(R.id.topic_divider_lower);
		this.bottomDivider=findViewById(R.id.topic_divider_bottom);
		this.footerDivider=findViewById(R.id.topic_footer_divider);
		this.nameText=(TextView) findViewById(R.id.kl_name);
		this.practiceButton=(TextView) findViewById(R.id.topic_practice_btn);
		this.practiceButton.setOnClickListener(this);
		this.goodBar=(ImageView) findViewById(R.id.kl_percent_bar_good);
		this.badBar=(ImageView) findViewById(R.id.kl_percent_bar_bad);
		this.goodCountText=(TextView) findViewById(R.id.kl_good_num);
		this.badCountText=(TextView) findViewById(R.id.kl_bad_num);
		this.percentText=(TextView) findViewById(R.id.kl_percent_text);
	}
	
	/**
	 * Sets the text, the bar split and the visibility and colour of the header, dividers and
	 * practice button from the stored data. Every branch sets the same views, so a reused view
	 * carries over no state from the point it showed before.
	 */
	public final void bindData(OnedayItem subject,StudyAnalysisDataByKnowledge knowledgeData){
		
		this.subject=subject;
		this.knowledgeData=knowledgeData;
		this.nameText.setText(this.knowledgeData.getKnowledgeName());
		this.goodCountText.setText(String.valueOf(this.knowledgeData.getGoodCount()));
		this.badCountText.setText(String.valueOf(this.knowledgeData.getBadCount()));
		
		// getGoodRate is expected to be between 0 and 1. intValue truncates, so 0.876 becomes 87.
		int goodRatio=new BigDecimal(String.valueOf(this.knowledgeData.getGoodRate())).multiply(BigDecimal.valueOf(100)).intValue();
		this.percentText.setText(goodRatio+"%");
		
		// The bar halves are weighted by the percentage, so 87 gives weights 87 and 13 and the
		// good part takes 87 per cent of the width.
		this.goodBar.setLayoutParams(new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,goodRatio));
		this.badBar.setLayoutParams(new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,100-goodRatio));
		
		KnowledgeLocationState locationState=knowledgeData.getLocationState();
		
		// The header is shown only on the first item of a group, the footer only on the last
		if(locationState==KnowledgeLocationState.goodonly||locationState==KnowledgeLocationState.badonly){
			this.middleBar.setVisibility(View.GONE);
			this.footerDivider.setVisibility(View.VISIBLE);
			this.topContainer.setVisibility(View.VISIBLE);
		}else if(locationState==KnowledgeLocationState.goodtop||locationState==KnowledgeLocationState.badtop){
			this.middleBar.setVisibility(View.GONE);
			this.footerDivider.setVisibility(View.GONE);
			this.topContainer.setVisibility(View.VISIBLE);
		}else if(locationState==KnowledgeLocationState.goodmiddle||locationState==KnowledgeLocationState.badmiddle){
			this.footerDivider.setVisibility(View.GONE);
			this.topContainer.setVisibility(View.GONE);
			this.middleBar.setVisibility(View.VISIBLE);
		}else{
			this.topContainer.setVisibility(View.GONE);
			this.middleBar.setVisibility(View.VISIBLE);
			this.footerDivider.setVisibility(View.VISIBLE);
		}
		
		// Only the four good states take the good colours and title and hide the practice button.
		// Every other state is styled as needing practice.
		if(locationState==KnowledgeLocationState.goodonly||locationState==KnowledgeLocationState.goodtop||locationState==KnowledgeLocationState.goodmiddle||locationState==KnowledgeLocationState.goodbottom){
			this.topDivider.setBackgroundColor(0xffc4f6e8);
			this.upperDivider.setBackgroundColor(0xffc4f6e8);
			this.middleDivider.setBackgroundColor(0xffc4f6e8);
			this.lowerDivider.setBackgroundColor(0xffc4f6e8);
			this.bottomDivider.setBackgroundColor(0xffc4f6e8);
			this.footerDivider.setBackgroundColor(0xffc4f6e8);
			this.titleText.setText("已掌握的知识点");
			this.titleText.setBackgroundResource(R.drawable.study_analysis_topic_title_good);
			this.practiceButton.setVisibility(View.GONE);
		}else{
			this.topDivider.setBackgroundColor(0xfffee4bc);
			this.upperDivider.setBackgroundColor(0xfffee4bc);
			this.middleDivider.setBackgroundColor(0xfffee4bc);
			this.lowerDivider.setBackgroundColor(0xfffee4bc);
			this.bottomDivider.setBackgroundColor(0xfffee4bc);
			this.footerDivider.setBackgroundColor(0xfffee4bc);
			this.titleText.setText("需要练习的知识点");
			this.titleText.setBackgroundResource(R.drawable.study_analysis_topic_title_bad);
			this.practiceButton.setVisibility(View.VISIBLE);
		}
		
	}
	
	public final void setGotoListener(IGotoStudyListener gotoListener){
		this.gotoListener=gotoListener;
	}

	@Override
	public void onClick(View v) {
		
		// The activity is started before the listener is called. The extras pass the subject id,
		// the knowledge point id, a fixed category and a fixed title.
		if(v==this.practiceButton){
			Intent intentToStudy=new Intent(this.context,QuestionStudyActivity.class);
			intentToStudy.putExtra("subjectId", this.subject.getSubjectId());
			intentToStudy.putExtra("bookOrKonwLedgeId", this.knowledgeData.getKnowledgeId());
			intentToStudy.putExtra("categoryType", 2);
			intentToStudy.putExtra("topicSetName", "做题统计");
			this.context.startActivity(intentToStudy);
			if(this.gotoListener!=null){
				this.gotoListener.onGotoStudy(GotoStudyType.Knowledge);
			}
		}
		
	}

}
