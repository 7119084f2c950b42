/*
 * Base frame for one question page: a title area and a content area, with source and answer-count
 * labels. The full constructor inflates the frame, applies day or night background, stores the
 * question data and fills the labels, then calls the abstract initContent so a subclass can add
 * the question body. setDayMode recolours the same two areas later.
 */
package com.iflytek.elpmobile.smartlearning.ui.study;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.study.model.AccessoryInfo;
import com.iflytek.elpmobile.smartlearning.ui.study.model.ActivityType;
import com.iflytek.elpmobile.smartlearning.ui.study.model.QuestionInfo;
import com.iflytek.elpmobile.smartlearning.utils.PreferenceUtil;

/**
 * qt:question type的缩写，表示问题
 */
public abstract class BaseQtView extends LinearLayout {
	
	/**
	 * Kept apart from getContext() and set only by the full constructor.
	 */
	protected Context context;
	protected LinearLayout titleLayout;
	protected LinearLayout contentLayout;

	protected ActivityType activityType;
	protected String subjectId;
	protected QuestionInfo questionInfo;
	protected AccessoryInfo accessoryInfo;
	protected int position = 0;
	protected boolean reviewMode;

	// 来源
	protected TextView sourceText;

	private TextView answeredCountText;

	/**
	 * This constructor inflates nothing and leaves every field unset, so setDayMode and the
	 * getters are only ready on views built with the full constructor.
	 */
	public BaseQtView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param context 上下文
	 * @param activityType 活动类型
	 * @param subjectId 科目id
	 * @param questionInfo 问题实体
	 * @param accessoryInfo 试题实体
	 * @param position 试题序号
	 * @param disabled
	 */
	public BaseQtView(Context context, ActivityType activityType, String subjectId,
			QuestionInfo questionInfo, AccessoryInfo accessoryInfo,
			int position, boolean disabled) {
		
		// Order matters: layouts are found and fields set before initContent runs. initContent is
		// called from this constructor, so subclass field initializers have not yet run when it
		// executes.
		super(context);
		
		this.context = context;
		
		LayoutInflater.from(getContext()).inflate(R.layout.widget_base_qt_view,this);
		
		//题目
		titleLayout = (LinearLayout) findViewById(R.id.title_layout);
		//题目内容区
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		
		//日间夜间
		if(PreferenceUtil.getBoolean("key_current_question_mode_is_day_mode", true)){
			titleLayout.setBackgroundColor(getResources().getColor(R.color.day_bg));
			contentLayout.setBackgroundColor(getResources().getColor(R.color.day_bg));
		} else {
			titleLayout.setBackgroundColor(getResources().getColor(R.color.night_bg));
			contentLayout.setBackgroundColor(getResources().getColor(R.color.night_bg));
		}

		//已做答次数
		answeredCountText = (TextView) findViewById(R.id.answered_count_text);
		//来源
		sourceText = (TextView) findViewById(R.id.source_text);

		// 赋值
		this.activityType = activityType;
		this.subjectId = subjectId;
		this.questionInfo = questionInfo;
		this.accessoryInfo = accessoryInfo;
		this.position = position;
		// The disabled argument is stored as reviewMode for subclasses to read.
		this.reviewMode = disabled;

		//来源：试卷名
		String source = questionInfo.getPaperName();
		// A null or empty paper name falls back to a fixed default source label. questionInfo must
		// be non-null here, since it is read without a check.
		source = String.format("(来源：%s)", TextUtils.isEmpty(source) ? "智学网" : source);
		sourceText.setText(source);
		
		//试题被做答次数
		answeredCountText.setText("已做答：" + questionInfo.getAnsweredCount() + "次");

		// 由子类显示试题内容
		initContent();
	}

	/**
	 * 获取问题ID
	 */
	public final String getTopicId() {
		// Returns null, not an exception, when no question is set.
		return null != questionInfo ? questionInfo.getTopicId() : null;
	}

	/**
	 * 获取问题顺序
	 */
	public final int getPosition() {
		return position;
	}
	
	/**
	 * 设置夜间或者白天模式
	 * */
	public void setDayMode(boolean isDayMode) {
		//日间夜间
		if(isDayMode){
			titleLayout.setBackgroundColor(getResources().getColor(R.color.day_bg));
			contentLayout.setBackgroundColor(getResources().getColor(R.color.day_bg));
		} else {
			titleLayout.setBackgroundColor(getResources().getColor(R.color.night_bg));
			contentLayout.setBackgroundColor(getResources().getColor(R.color.night_bg));
		}
	}

	/**
	 * 实际题目部分，由子类实现
	 */
	protected abstract void initContent();
	
}
