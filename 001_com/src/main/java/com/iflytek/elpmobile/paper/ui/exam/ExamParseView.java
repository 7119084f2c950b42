/*
 * Shows a paged strip of wrong or partly correct exam questions, five per page, plus the details
 * of the selected one: content, right answer, knowledge point, explanation, class scoring rate,
 * difficulty badge and improvement advice. getContentView inflates the layout and builds the five
 * index slots, setArgs reads the VIP, forbid-flag and subject values from a Bundle, and setData
 * chooses between a no-data message and the first page. changePage and changeTopic share
 * mExamTopics, mPageIndex and mCurTopic, and onClick routes the arrows, index slots and practice
 * button through them. Missing advice is requested through IQueryTopicImproveListener and filled
 * in when onQueryExamTopicImproveSuccess reports back for the topic still on screen.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.widget.htmlparse.HtmlTextView;
import com.iflytek.elpmobile.framework.utils.statistics.FrameworkStatistics;
import com.iflytek.elpmobile.paper.model.CustomForbidDTO;
import com.iflytek.elpmobile.paper.pay.VipIntroduceActivity;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamReportEnums;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamTopic;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamTopicsInfo;
import com.iflytek.elpmobile.study.errorbook.ErrorTopicConsolidationStudyActivity;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.iflytek.elpmobile.utils.statistics.AppStatistics;

import java.util.List;

public class ExamParseView extends ExamBaseView<ExamTopicsInfo>
{

	/**
	 * Number of index slots built once in initTopicLayout; all page and slot arithmetic below
	 * divides or multiplies by it.
	 */
	private static final int TOPICS_PER_PAGE = 5;
	private Context mContext;
	// ----------- 数据定义 -----------
	private boolean isVip;
	/**
	 * Stays -1 until setData first calls changePage, so the previous-page click (which needs a
	 * value above 0) does nothing before data arrives.
	 */
	private int mPageIndex = -1;
	private List<ExamTopic> mExamTopics;
	/**
	 * Topic whose details are on screen; compared by reference in onQueryExamTopicImproveSuccess
	 * and read by the practice button.
	 */
	private ExamTopic mCurTopic;

	// ----------- 视图定义 -----------
	/** 内容布局 */
	private LinearLayout mContentLayout;
	/** 左翻页按钮 */
	private ImageView mLastPage;
	/** 右翻页按钮 */
	private ImageView mNextPage;
	/** 题目索引布局 */
	private LinearLayout mTopicLayout;
	/** 题目内容 */
	private HtmlTextView mTopicContent;
	/** 题目答案（短） */
	private HtmlTextView mTopicRightAnswerShort;
	/** 题目答案（长） */
	private HtmlTextView mTopicRightAnswerLong;
	/** 题目知识点 */
	private HtmlTextView mTopicKnowledge;
	/** 题目解析 */
	private HtmlTextView mTopicParse;
	/** 题目解析标题 */
	private TextView mTopicParseText;
	/** 题目得分率 */
	private TextView mTopicCorrectRate;
	/** 题目难度 */
	private TextView tx_parse_mode;
	/** 题目提升建议布局 */
	private LinearLayout mRankImproveLayout;
	/** 题目提升建议 */
	private TextView mRankImprove;

	// -------- 无数据  start ---------
	/** 无数据布局 */
	private LinearLayout mNoData;
	/** 无数据提示内容 */
	private TextView tv_exam_parse_no_data;
	// -------- 无数据  end---------
	private TextView tv_error_topic_exercise;
	/** 学科名称 */
	private String mSubjectName;
	/*** 学科代码*/
	private String mSubjectCode;
	
	/**
	 * Receives topics whose improvement text is empty, so the owner can fetch it and report back
	 * through onQueryExamTopicImproveSuccess.
	 */
	private IQueryTopicImproveListener mListener;

	public ExamParseView(Context context)
	{
		super(context);
		mContext = context;
	}

	@Override
	protected View getContentView()
	{
		// Padding and title are applied to this container before the content view is inflated and
		// returned.
		setPadding(0, getResources().getDimensionPixelSize(AppResources.Dimen.px60), 0, 0);
		setTitle("查看错题解析，分析丢分原因", getResources().getDimensionPixelSize(AppResources.Dimen.px40));
		View view = LayoutInflater.from(getContext()).inflate(AppResources.Layout2.paper_exam_parse_view, null);
		mContentLayout = (LinearLayout) view.findViewById(AppResources.Id.exam_parse_content_layout);
		mLastPage = (ImageView) view.findViewById(AppResources.Id.exam_parse_left);
		mNextPage = (ImageView) view.findViewById(AppResources.Id.exam_parse_right);
		mTopicLayout = (LinearLayout) view.findViewById(AppResources.Id.exam_parse_topic_layout);
		mTopicContent = (HtmlTextView) view.findViewById(AppResources.Id.exam_parse_topic_content);
		mTopicRightAnswerShort = (HtmlTextView) view.findViewById(AppResources.Id.exam_parse_topic_right_answer_short);
		mTopicRightAnswerLong = (HtmlTextView) view.findViewById(AppResources.Id.exam_parse_topic_right_answer_long);
		mTopicKnowledge = (HtmlTextView) view.findViewById(AppResources.Id.exam_parse_topic_right_knowledge);
		mTopicParse = (HtmlTextView) view.findViewById(AppResources.Id.exam_parse_topic_right_parse);
		mTopicParseText = (TextView) view.findViewById(AppResources.Id.exam_parse_topic_right_parse_text);
		mTopicCorrectRate = (TextView) view.findViewById(AppResources.Id.exam_parse_topic_rate);
		tx_parse_mode = (TextView) view.findViewById(AppResources.Id.tx_parse_mode);
		mRankImproveLayout = (LinearLayout) view.findViewById(AppResources.Id.exam_parse_topic_improve_layout);
		mRankImprove = (TextView) view.findViewById(AppResources.Id.exam_parse_topic_improve);
		tv_error_topic_exercise = (TextView) view.findViewById(AppResources.Id.tv_error_topic_exercise);
		mNoData = (LinearLayout) view.findViewById(AppResources.Id.exam_parse_no_data);
		tv_exam_parse_no_data = (TextView) view.findViewById(AppResources.Id.tv_exam_parse_no_data);
		// The five slot views must exist before changePage runs, because it reads them back with
		// getChildAt(0..4).
		initTopicLayout();
		mLastPage.setOnClickListener(this);
		mNextPage.setOnClickListener(this);
		tv_error_topic_exercise.setOnClickListener(this);
		return view;
	}

	/**
	 * Acts only for non-VIP users; for VIP users the explanation stays visible as set in setArgs,
	 * whatever the argument.
	 */
	public void hideTopicParse(boolean hide)
	{
		if (!isVip)
		{
			if (hide)
			{
				mTopicParseText.setVisibility(View.GONE);
				mTopicParse.setVisibility(View.GONE);
			} else
			{
				mTopicParseText.setVisibility(View.VISIBLE);
				mTopicParse.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * Builds TOPICS_PER_PAGE plain TextViews once; changePage later fills, styles, shows or hides
	 * them per page rather than recreating them.
	 */
	private void initTopicLayout()
	{
		mTopicLayout.removeAllViews();
		LinearLayout.LayoutParams paramsFirst = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams paramsOther = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsOther.leftMargin = getResources().getDimensionPixelSize(AppResources.Dimen.px40);
		for (int i = 0; i < TOPICS_PER_PAGE; i++)
		{
			TextView textView = new TextView(getContext());
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(getResources().getDimension(AppResources.Dimen.px20));
			// The tag is the slot position 0..4, which onClick adds to the page offset to find the
			// topic index.
			textView.setTag(i);
			textView.setOnClickListener(ExamParseView.this);
			// Only the first slot has no left margin, so the spacing appears between slots and not
			// before the first.
			if (i == 0)
			{
				mTopicLayout.addView(textView, paramsFirst);
			} else
			{
				mTopicLayout.addView(textView, paramsOther);
			}
		}
	}

	/**
	 * isVip defaults to false, so the explanation stays hidden until this runs with KEY_VIP true.
	 */
	@Override
	public void setArgs(Bundle args)
	{
		isVip = args.getBoolean("KEY_VIP");
		if (isVip)
		{
			mTopicParse.setVisibility(View.VISIBLE);
			mTopicParseText.setVisibility(View.VISIBLE);
		} else
		{
			mTopicParse.setVisibility(View.GONE);
			mTopicParseText.setVisibility(View.GONE);
		}
		// A missing flag object falls back to a default CustomForbidDTO, so the practice-button
		// check below always has an object to query.
		CustomForbidDTO forbidFlag = (CustomForbidDTO) args.getSerializable("KEY_FORBID_FLAGS");
		if(forbidFlag == null){
			forbidFlag = new CustomForbidDTO();
		}

		// The error-topic practice button shows only for students whose flags allow it, and a
		// statistics event is logged each time it is shown.
		if(UserManager.getInstance().getRole() == UserManager.RoleType.STUDENT) {
			if(forbidFlag.isShow_WrongTopic_Training()){
				tv_error_topic_exercise.setVisibility(View.VISIBLE);
				AppStatistics.ErrorBookEvents.onErrorTopicExerciseShown(mContext);
			}else {
				tv_error_topic_exercise.setVisibility(View.GONE);
			}
		}else {
			tv_error_topic_exercise.setVisibility(View.GONE);
		}

		// Both default to an empty string when the key is absent, which keeps the name
		// concatenation and contains() checks away from a missing key.
		mSubjectName = args.getString("KEY_SUBJECT_NAME","");
		mSubjectCode = args.getString("KEY_SUBJECT_CODE","");
	}

	/**
	 * Three outcomes: null data gives the full-score message, data without related topics gives
	 * the not-yet-stored message, and otherwise the list is shown starting at page 0.
	 */
	@Override
	public void setData(ExamTopicsInfo data)
	{
		if (data != null)
		{
			if (data.isRelatedTopic())
			{
				mContentLayout.setVisibility(View.VISIBLE);
				mNoData.setVisibility(View.GONE);
				mExamTopics = data.getExamTopics();
				// With an empty list, changePage hides all five slots and changeTopic shows no
				// details, because every index fails the size check.
				changePage(0);
			} else
			{
				mContentLayout.setVisibility(View.GONE);
				mNoData.setVisibility(View.VISIBLE);
				tv_exam_parse_no_data.setText("试题暂时未入库，无法查看题目汇总，乐课通将在试卷成功入库后立即显示，请耐心等待哦~");
			}
		} else
		{
			// Null data is treated as having no wrong questions, so the message names the child
			// and subject.
			mContentLayout.setVisibility(View.GONE);
			mNoData.setVisibility(View.VISIBLE);
			// If the child name lookup throws, the name stays empty and the message still builds
			// without it.
			String childName = "";
			try {
				childName = CommonUserInfo.getInstance().getChildName();
			} catch (CommonUserInfo.UserInfoException e) {
				ThrowableExtension.printStackTrace(e);
			}
			tv_exam_parse_no_data.setText(childName+"本次"+mSubjectName+"考试满分，没有错题。若想查看试题解析，请滑动到报告底部的“试题解析”进行查看。");
		}
	}

	@Override
	protected void switchDataType(ExamReportEnums.ExamDataType newType)
	{

	}

	/**
	 * Resets both arrows to their normal images, then greys the left one on the first page and the
	 * right one on the last page before refilling the slots.
	 */
	private void changePage(int pageIndex)
	{
		mLastPage.setImageResource(AppResources.Drawable.exam_report_parse_left);
		mNextPage.setImageResource(AppResources.Drawable.exam_report_parse_right);
		if (pageIndex == 0)
		{
			mLastPage.setImageResource(AppResources.Drawable.exam_report_parse_left_g);
		}
		// Last page index is (size - 1) / 5; with 12 topics that is 11 / 5 = 2, and with an empty
		// list Java's truncation gives 0, so a single page counts as both first and last.
		if (pageIndex == (mExamTopics.size() - 1) / TOPICS_PER_PAGE)
		{
			mNextPage.setImageResource(AppResources.Drawable.exam_report_parse_right_g);
		}
		mPageIndex = pageIndex;

		// Slot i shows topic pageIndex * 5 + i; on page 2 of 12 topics, slots 0 and 1 show topics
		// 10 and 11 and slots 2 to 4 are hidden.
		for (int i = 0; i < TOPICS_PER_PAGE; i++)
		{
			int topicIndex = mPageIndex * TOPICS_PER_PAGE + i;
			if (topicIndex < mExamTopics.size())
			{
				ExamTopic topic = mExamTopics.get(topicIndex);
				TextView textView = (TextView) mTopicLayout.getChildAt(i);
				textView.setVisibility(View.VISIBLE);
				// The background marks whether the answer was partly correct or wrong; changeTopic
				// later swaps it for the chosen variant on the selected slot.
				textView.setBackgroundResource(topic.isPartlyCorrect() ? AppResources.Drawable.exam_report_parse_partly_correct : AppResources.Drawable.exam_report_parse_wrong);
				textView.setTextColor(Color.parseColor("#000000"));
				textView.setPadding(0, 28, 0, 0);
				textView.setText(topic.getTitleNumber());
				// Text size shrinks with the label length: "7" gets 12, "12-3" gets 10, and a
				// label longer than five characters gets 8.
				textView.setTextSize(topic.getTitleNumber().length() <= 1 ? 12 : (topic.getTitleNumber().length() <= 5 ? 10 : 8));
			} else
			{
				mTopicLayout.getChildAt(i).setVisibility(View.GONE);
			}
		}

		// Each page change selects the page's first topic, so the details always match the visible
		// strip.
		changeTopic(mPageIndex * TOPICS_PER_PAGE);
	}

	/**
	 * Re-styles the slots of the page holding topicIndex, highlighting the one at topicIndex % 5,
	 * then fills the detail views from that topic.
	 */
	private void changeTopic(int topicIndex)
	{
		int topicSize = mExamTopics.size();
		for (int i = 0; i < TOPICS_PER_PAGE; i++)
		{
			TextView textView = (TextView) mTopicLayout.getChildAt(i);
			// topicIndex / 5 * 5 rounds down to the page start; for topicIndex 7 the slots cover
			// topics 5 to 9 and slot 2 is highlighted.
			int curIndex = topicIndex / TOPICS_PER_PAGE * TOPICS_PER_PAGE + i;
			if (curIndex >= topicSize)
			{
				break;
			}
			ExamTopic topic = mExamTopics.get(curIndex);
			// Only the slot matching the selected topic gets the chosen background; the others get
			// the normal one for their correctness state.
			if (i == topicIndex % TOPICS_PER_PAGE)
			{
				textView.setBackgroundResource(topic.isPartlyCorrect() ? AppResources.Drawable.exam_report_parse_partly_correct_choose : AppResources.Drawable.exam_report_parse_wrong_choose);
			} else
			{
				textView.setBackgroundResource(topic.isPartlyCorrect() ? AppResources.Drawable.exam_report_parse_partly_correct : AppResources.Drawable.exam_report_parse_wrong);
			}
		}
		if (topicIndex < mExamTopics.size())
		{
			mCurTopic = mExamTopics.get(topicIndex);
			mTopicContent.setHtmlText(mCurTopic.getContent());
			// Answers shorter than 5 characters use the short view and longer ones the long view,
			// e.g. "A" goes short and "x=3,y=4" goes long; the unused view is also cleared so no
			// answer from an earlier topic remains in it.
			String curAnswer = mCurTopic.getRightAnswer();
			
			// 答案较短时用短答案控件显示，否则用长答案控件
			if(curAnswer.length() < 5){
				mTopicRightAnswerLong.setVisibility(View.GONE);
				mTopicRightAnswerLong.setHtmlText("");
				mTopicRightAnswerShort.setVisibility(View.VISIBLE);
				mTopicRightAnswerShort.setHtmlText(curAnswer);
			} else {
				mTopicRightAnswerShort.setVisibility(View.GONE);
				mTopicRightAnswerShort.setHtmlText("");
				mTopicRightAnswerLong.setVisibility(View.VISIBLE);
				mTopicRightAnswerLong.setHtmlText(curAnswer);
			}
			
			
			// Knowledge and rate are shown with fixed labels in front of the raw topic values; the
			// rate gets a percent sign appended.
			mTopicKnowledge.setHtmlText("所考知识点：" + mCurTopic.getKnowledge());
			mTopicParse.setHtmlText(mCurTopic.getParse());
			mTopicCorrectRate.setText("班级得分率：" + mCurTopic.getCorrectRate() + "%");
			LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lay.rightMargin = getResources().getDimensionPixelSize(AppResources.Dimen.px10);
			tx_parse_mode.setVisibility(View.VISIBLE);
			// The badge is made visible first so that 1 to 3 show a label and background, while 0
			// hides it.
			switch (mCurTopic.getDifficulty())
			{
			case 0:
				tx_parse_mode.setVisibility(View.GONE);
				break;
			case 1:
				tx_parse_mode.setText("简单题");
				tx_parse_mode.setBackgroundResource(AppResources.Drawable.exam_paper_parse_view_esay_icon);
				break;
			case 2:
				tx_parse_mode.setText("中等题");
				tx_parse_mode.setBackgroundResource(AppResources.Drawable.exam_paper_parse_view_normal_icon);
				break;
			case 3:
				tx_parse_mode.setText("难题");
				tx_parse_mode.setBackgroundResource(AppResources.Drawable.exam_paper_parse_view_hard_icon);
				break;
			}

			// Stored improvement text is shown at once; otherwise the block is hidden and, if a
			// listener is set, the topic is handed to it for a lookup.
			if(!TextUtils.isEmpty(mCurTopic.getImprove())){
				/**
				 *) 直接使用 获取的数据
				 */
				mRankImproveLayout.setVisibility(View.VISIBLE);
				mRankImprove.setText(mCurTopic.getImprove());
			}else {
				/**
				 *)没有获取就隐藏，
				 *  通过监听在后台查询
				 */
				mRankImproveLayout.setVisibility(View.GONE);
				if(mListener != null)
					mListener.queryTopicImprove(mCurTopic);
			}
			
		}

	}

	/**
	 * The branch order matters: the arrows and the pay mask are matched before the generic
	 * Integer-tag test that catches the five index slots.
	 */
	@Override
	public void onClick(View view)
	{
		super.onClick(view);
		AppStatistics.ParseEvents.onParseViewClick(mContext);
		if (view == mLastPage)
		{
			// Moving back needs a page above 0, which also ignores clicks while mPageIndex is
			// still -1.
			if (mPageIndex > 0)
			{
				changePage(mPageIndex - 1);
			}
		} else if (view == mNextPage)
		{
			if (mExamTopics != null)
			{
				// Page count rounded up: 12 topics gives 12 / 5 + 1 = 3, 10 topics gives exactly
				// 2; after subtracting one it is the last page index, the same value changePage
				// uses to grey the right arrow.
				int pageSize = mExamTopics.size() % TOPICS_PER_PAGE == 0 ? mExamTopics.size() / TOPICS_PER_PAGE : mExamTopics.size() / TOPICS_PER_PAGE + 1;
				pageSize--;
				if (mPageIndex < pageSize)
				{
					changePage(mPageIndex + 1);
				}
			}
		} else if (view.getId() == AppResources.Id.free_report_mask_pay){
			// The pay mask carries a String tag that is passed to both the VIP introduction screen
			// and the statistics event.
			Object tag = view.getTag();
			VipIntroduceActivity.launch(getContext(),(String)tag );
			FrameworkStatistics.PayEvents.onVipIntroduceClick(getContext(),(String)tag);
		} else if (view.getTag() != null && view.getTag() instanceof Integer)
		{
			// Logs the click with the user role before the selection changes.
			if (UserManager.getInstance().isParent())
			{
				FrameworkStatistics.ReportEvents.onTopicIndexClick(mContext, "parent");
			} else
			{
				FrameworkStatistics.ReportEvents.onTopicIndexClick(mContext, "student");
			}
			// The slot tag 0..4 plus the page offset gives the list index; slot 3 on page 1
			// selects topic 8.
			changeTopic((Integer)view.getTag() + mPageIndex * TOPICS_PER_PAGE);
		} else if (view == tv_error_topic_exercise) {
			// Practice opens only when either the subject code or a substring of the subject name
			// matches one of the five listed subjects; any other subject gets a toast instead.
			boolean hasSubject  = false;
			if("02".equals(mSubjectCode)||(mSubjectName!=null&&mSubjectName.contains("数学"))){
				hasSubject = true;
			}
			if("05".equals(mSubjectCode)||(mSubjectName!=null&&mSubjectName.contains("物理"))){
				hasSubject = true;
			}
			if("06".equals(mSubjectCode)||(mSubjectName!=null&&mSubjectName.contains("化学"))){
				hasSubject = true;
			}
			if("12".equals(mSubjectCode)||(mSubjectName!=null&&mSubjectName.contains("历史"))){
				hasSubject = true;
			}
			if("13".equals(mSubjectCode)||(mSubjectName!=null&&mSubjectName.contains("生物"))){
				hasSubject = true;
			}
			// If no topic has been selected yet, a matching subject does nothing rather than
			// opening the practice screen.
			if(hasSubject){
				if (mCurTopic != null) {
					toStudyActivity(mSubjectCode,mCurTopic.getmTopicSetId(),mCurTopic.getmTopicId());
				}
			}else {
				Toast.makeText(mContext,"当前学科的错题题库正在搭建中，敬请期待！",Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Starts the consolidation practice for the current topic's set id and topic id, passing a
	 * fixed final argument of 32.
	 */
	private void toStudyActivity(String subjectCode,String errorID,String topicID){
		ErrorTopicConsolidationStudyActivity.launch(mContext,subjectCode,errorID,topicID,
				32);
	}

	/**
	 * 提升建议查询成功后的回调，当前题目即为查询的题目时刷新显示
	 * @param topic
	 */
	public void onQueryExamTopicImproveSuccess(ExamTopic topic){
		// Reference equality drops results for a topic the user has already moved away from, so
		// late answers never overwrite the visible topic's advice.
		if(mCurTopic == topic){
			mRankImproveLayout.setVisibility(View.VISIBLE);
			mRankImprove.setText(mCurTopic.getImprove());
		}
	}
	
	/**
	 * Without a listener, topics lacking improvement text simply keep the advice block hidden.
	 */
	public void setQueryTopicImproveListener(IQueryTopicImproveListener listener){
		this.mListener = listener;
	}
	
	/**
	 * 查询题目提升建议的回调接口
	 *
	 */
	interface IQueryTopicImproveListener {
		/**
		 * 接口回调方法
		 * @param topic
		 */
		void queryTopicImprove(ExamTopic topic);
	}

	/**
	 * Left empty, so the forbid-area flag has no effect on this view.
	 */
	@Override
	public void set3orXView(boolean isForbidArea) {
		
	}

}
