/*
 * Scrolling view for one question: a stem, an option area, a parse area and controls to share,
 * report, rate and comment. Callers pass the subject, activity type and question data to
 * showQuestion, which stores them and then calls two abstract hooks, initOptionLayout and
 * showQuestionParse, which subclasses fill. Day or night colours are applied when the view is
 * built and again through handleModeSwitch. The click handler sends each button to share, feedback
 * dialog, rating or the comment link. Rating and sharing read the topic id of the stored
 * accessory, so they assume showQuestion has run with non-null data.
 */
package com.iflytek.elpmobile.smartlearning.ui.study;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.EnumContainer.SharedType;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.config.ConfigUtils;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.iflytek.elpmobile.smartlearning.share.lockscreen.inner.ShareContent;
import com.iflytek.elpmobile.smartlearning.share.lockscreen.inner.ShareShowType;
import com.iflytek.elpmobile.smartlearning.share.lockscreen.manager.ShareManager;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;
import com.iflytek.elpmobile.smartlearning.ui.study.model.AccessoryInfo;
import com.iflytek.elpmobile.smartlearning.ui.study.model.ActivityType;
import com.iflytek.elpmobile.smartlearning.ui.study.model.QuestionInfo;
import com.iflytek.elpmobile.smartlearning.utils.PreferenceUtil;

/**
 * qt:question type的缩写，问题内容视图，有题干、选项、解析
 * 
 */
public abstract class BaseQtContentView extends ScrollView implements View.OnClickListener{//点击事件
	/**
	 * Defaults to Study until showQuestion replaces it; isAnswering reads it to decide whether the
	 * comment area shows.
	 */
	protected ActivityType mActivityType = ActivityType.Study;
	protected QuestionInfo mQuestionInfo;
	protected AccessoryInfo mAccessoryInfo;
	/**
	 * Kept only to build the share payload together with the topic id.
	 */
	private String mSubjectId;

	private LinearLayout mRoot;//整个内容区根布局
	private FontModeHtmlTextView mTxtStem;//题干

	protected RelativeLayout mParseVipGuideLayout;//vip指南
	private FontModeTextView mTxtVipGuide;

	protected LinearLayout mParseLayout;//解析
	protected FontModeHtmlTextView mTxtAnswer;
	protected FontModeHtmlTextView mTxtAnswerParse;

	protected LinearLayout mOptionsLayout; // 选项布局

	/**
	 * Created on first use and then reused, so one dialog serves every feedback tap.
	 */
	private FeedbackDialog mFeedBackDialog;//意见反馈

	private FontModeTextView mBtnAskCasper;//问问卡斯珀  分享

	protected FontModeTextView mTxtFeedBack;//试题答疑

	private TextView mTreadComment;	//吐槽
	private ImageView mTreadImage;
	private TextView mTreadText;
	private ImageView mPraiseImage;
	private TextView mPraiseText;

	//本评论区
	protected LinearLayout mCommentLayout;

	/**
	 * Both constructors go through initialize, so a view built in code or from XML gets the same
	 * layout and listeners.
	 */
	public BaseQtContentView(Context context) {
		super(context);
		initialize(null);
	}

	public BaseQtContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(attrs);
	}

	/**
	 * Inflates the content layout into this view, finds the child views and wires their clicks to
	 * onClick. The stem, answer and parse views are set up for HTML before any text is put in
	 * them.
	 */
	@SuppressLint("NewApi")
	private void initialize(AttributeSet attrs) {
		LayoutInflater.from(getContext()).inflate(R.layout.view_base_qt_content, this);
		mRoot = (LinearLayout) findViewById(R.id.root);
		//初始化题干
		mTxtStem = (FontModeHtmlTextView) findViewById(R.id.text_stem);
		mTxtStem.initHtmlView();
		//初始化选项
		mOptionsLayout = (LinearLayout) findViewById(R.id.options);

		//初始化解析
		mParseLayout = (LinearLayout) findViewById(R.id.parse_layout);
		//初始化解析布局 的vip引导
		mParseVipGuideLayout = (RelativeLayout) findViewById(R.id.parse_vip_guide);
		//初始化解析布局 的vip引导文字
		mTxtVipGuide = (FontModeTextView) findViewById(R.id.text_open_vip);
		mTxtVipGuide.setOnClickListener(this);
		//初始化答案文字
		mTxtAnswer = (FontModeHtmlTextView) findViewById(R.id.text_answer);
		mTxtAnswer.initHtmlView();
		//初始化解析文字
		mTxtAnswerParse = (FontModeHtmlTextView) findViewById(R.id.text_answer_parse);
		mTxtAnswerParse.initHtmlView();
		
		//初始化 问问卡斯珀
		mBtnAskCasper = (FontModeTextView) findViewById(R.id.btn_ask_casper);
		mBtnAskCasper.setOnClickListener(this);
		//初始化反馈按钮
		mTxtFeedBack = (FontModeTextView) findViewById(R.id.text_parse_feedback);
		mTxtFeedBack.setOnClickListener(this);

		//本评论区
		mCommentLayout = (LinearLayout) findViewById(R.id.comment_layout);
		//初始化评论
		mPraiseImage = (ImageView) findViewById(R.id.praise_image);
		mPraiseText = (TextView) findViewById(R.id.praise_text);
		mTreadImage = (ImageView) findViewById(R.id.tread_image);
		mTreadText = (TextView) findViewById(R.id.tread_text);
		mTreadComment = (TextView) findViewById(R.id.tread_comment);
		mPraiseText.setOnClickListener(this);
		mTreadText.setOnClickListener(this);
		mTreadComment.setOnClickListener(this);

		//日间夜间模式
		if(PreferenceUtil.getBoolean("key_current_question_mode_is_day_mode", true)){
			// These day and night values are repeated in handleModeSwitch; both places must change
			// together or a mode switch gives a different look from a fresh view.
			mRoot.setBackgroundColor(getResources().getColor(R.color.day_bg));
			mBtnAskCasper.setAlpha(1.0f);
			mParseVipGuideLayout.setAlpha(1.0f);
		} else {
			mRoot.setBackgroundColor(getResources().getColor(R.color.night_bg));
			mBtnAskCasper.setAlpha(0.6f);
			mParseVipGuideLayout.setAlpha(0.5f);
		}
		//隐藏竖直方向的滚动条
		setVerticalScrollBarEnabled(false);
	}

	/**
	 * @param subjectId：科目id
	 * @param activityType：各种活动类型
	 * @param questionInfo
	 * @param accessoryInfo：试题实体
	 * @param backEnabled 未使用
	 */
	public void showQuestion(String subjectId, ActivityType activityType,
			QuestionInfo questionInfo, AccessoryInfo accessoryInfo,
			boolean backEnabled) {
		// All fields are set before the two hooks run, because subclass code in initOptionLayout
		// and showQuestionParse reads them.
		mSubjectId = subjectId;
		mActivityType = activityType;
		mQuestionInfo = questionInfo;
		mAccessoryInfo = accessoryInfo;
		//创建问题视图
		createQuestionView();
		//显示问题解析
		showQuestionParse();
	}

	/**
	 * 创建问题视图，题干 答案选项栏
	 */
	private void createQuestionView() {
		// With no accessory, the stem, comment area and option hook are all skipped, and the view
		// keeps whatever it showed before.
		if (mAccessoryInfo != null) {
			// 题干
			if(TextUtils.isEmpty(mAccessoryInfo.getDesc())){
				//为空隐藏题干
				mTxtStem.setVisibility(View.GONE);
			} else {
				mTxtStem.setVisibility(View.VISIBLE);
				mTxtStem.setHtmlText(mAccessoryInfo.getDesc());
			}

			//评论区域，答题模式下显示
			mCommentLayout.setVisibility(isAnswering() ? View.VISIBLE : View.GONE);
			// 为子类做扩展
			initOptionLayout();//完成选项栏
		}
	}

	/**
	 * 问问卡斯珀：截取当前内容分享
	 */
	private long mCurrTime = 0;
	/**
	 * A tap within 500 ms of the previous one is ignored, and it still moves the timestamp, so a
	 * run of taps each under 500 ms apart is ignored after the first.
	 */
	private void share() {
		long time = System.currentTimeMillis();
		if(time-mCurrTime < 500){
			mCurrTime = time;
			return;
		}
		mCurrTime = time;
		try {
			// The share extra joins the topic id and subject id with the literal marker
			// "[divide]".
			String certificate = String.format("%s[divide]%s", mAccessoryInfo.getTopicId(), mSubjectId);
			ShareContent shareContent = new ShareContent();
			shareContent.setText(getResources().getString(R.string.share_default_text));
			Bitmap bm = null;
			if(null != this && this.getWidth() > 0 && this.getHeight() > 0){
				// The bitmap height is the sum of the children's heights, so it covers the whole
				// scrolled content rather than only the visible window. With no size yet, the
				// share goes out with a null image.
				int h = 0;
				for (int i = 0; i < getChildCount(); i++) {
					h += getChildAt(i).getHeight();
				}
				bm = Bitmap.createBitmap(this.getWidth(), h, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bm);
				this.draw(canvas);
			}
			shareContent.setImage(bm);
			shareContent.setSharedType(SharedType.st_AskForDevice);
			shareContent.setExtra(certificate);
			ShareManager.getInstance().share(getContext(), ShareShowType.COMPLEX, shareContent);
		} catch (Exception e) {  
			CustomToast.showToast(getContext(), "操作失败，请重试", 2000);  
		} catch (OutOfMemoryError e) {
			CustomToast.showToast(getContext(), "操作失败，请重试", 2000);  
		}
	}

	//试题答疑
	private void showRefuseDialog(String id) {
		// The first call builds and shows the dialog; later calls show it again only if it is not
		// already on screen.
		if (mFeedBackDialog == null) {
			mFeedBackDialog = new FeedbackDialog(getContext());
			mFeedBackDialog.showForTopic(id);
		} else if(!mFeedBackDialog.isShowing()){
			//对话框未显示时再显示
			mFeedBackDialog.showForTopic(id);
		}
	}

	//按钮点击处理
	@Override 	
	public void onClick(View v) {
		// Clicks are told apart by view id; ids not listed here are ignored.
		int id = v.getId();
		//问问卡斯珀分享
		if (id == R.id.btn_ask_casper) {
			share();
		} else if (id == R.id.text_parse_feedback) {
			//解析错误反馈 弹窗！
			showRefuseDialog(mQuestionInfo.getTopicId());
		} else if (id == R.id.text_open_vip) {
			//开通vip...
			Toast.makeText(getContext(), "开通vip……", Toast.LENGTH_LONG).show();
		} else if (id == R.id.praise_text) {
			//赞
			praise();
		} else if (id == R.id.tread_text) {
			//踩
			tread();
		} else if (id == R.id.tread_comment) {
			//吐槽
			comment();
		}
	}

	//赞
	private void praise(){
		//赞选中
		mPraiseImage.setImageResource(R.drawable.review_btn_praise_icon_selected);
		// The UI is updated before the request is sent, so the selection shows even if the request
		// fails. Praise hides the comment entry that tread reveals.
		mPraiseText.setTextColor(Color.parseColor("#ff5f45"));
		//踩清除
		mTreadImage.setImageResource(R.drawable.review_btn_tread_icon_normal);
		mTreadText.setTextColor(Color.parseColor("#999999"));
		mTreadComment.setVisibility(View.GONE);
		//执行赞的方法
		((StudyEngine) EngineManager.getInstance().getEngine((byte) 1)).rateTopic(UserInfo.getInstanceToken(), mAccessoryInfo.getTopicId(), true);
	}
	
	//踩
	private void tread(){
		//踩选中
		mTreadImage.setImageResource(R.drawable.review_btn_tread_icon_selected);
		// Tread selects its own icon and colour, clears praise and shows the comment link, then
		// sends a negative rating for the same topic.
		mTreadText.setTextColor(Color.parseColor("#6ab0ff"));
		//踩出现
		mTreadComment.setVisibility(View.VISIBLE);
		//赞清除
		mPraiseImage.setImageResource(R.drawable.review_btn_praise_icon_normal);
		mPraiseText.setTextColor(Color.parseColor("#999999"));
		//执行踩的方法
		((StudyEngine) EngineManager.getInstance().getEngine((byte) 1)).rateTopic(UserInfo.getInstanceToken(), mAccessoryInfo.getTopicId(), false);
	}

	//吐槽 打开问卷链接
	private void comment()
	{
		// The link comes from config, with a built-in default. If no app can open it, the
		// exception is swallowed and the tap does nothing.
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(ConfigUtils.getString("COMMENT_TOPIC_URL", "http://www.sojump.com/jq/7065779.aspx"));
		intent.setData(content_url);
		try {
			getContext().startActivity(intent);
		} catch (Exception e) {
		}
	}

	/**
	 * 日 - 夜
	 *  日装换夜
	 */
	@SuppressLint("NewApi")
	public void handleModeSwitch(boolean isDayMode){
		//位于布局的根位置，整个view背景改变
		if(isDayMode){
			mRoot.setBackgroundColor(getResources().getColor(R.color.day_bg));
			mBtnAskCasper.setAlpha(1.0f);
			mParseVipGuideLayout.setAlpha(1.0f);
		} else {
			mRoot.setBackgroundColor(getResources().getColor(R.color.night_bg));
			mBtnAskCasper.setAlpha(0.6f);
			mParseVipGuideLayout.setAlpha(0.5f);
		}
	}

	/**
	 * True for five activity types in all cases, and for CardStudy only while the accessory is not
	 * completed; every other type counts as not answering and hides the comment area.
	 */
	protected boolean isAnswering() {
		return mActivityType == ActivityType.Study
				|| mActivityType == ActivityType.HomeWork
				|| mActivityType == ActivityType.Summary
				|| mActivityType == ActivityType.KnowledgePass
				|| mActivityType == ActivityType.PK
				|| (mActivityType == ActivityType.CardStudy && !AccessoryUtils.isCompleted(mAccessoryInfo));
	}

	/**
	 * 题干下的子View，由子类实现
	 */
	protected abstract void initOptionLayout();

	/**
	 * 显示问题解析，由子类实现
	 */
	protected abstract void showQuestionParse();

}
