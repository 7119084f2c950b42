/*
 * Shows the content part of one question in a scroll view: the stem, answer and parse areas, an
 * evaluate (like/dislike) row, tappable parse-video rows and a horizontal list of vacation video
 * packages. The constructor inflates the layout and wires the click handlers once. bindData stores
 * the share label, activity type, question, accessory data and packages, then redraws. When
 * accessory data is present, refreshContent fills the stem, evaluate row and package list and
 * calls the subclass hook refreshParseView; bindData then calls refreshAnswerView and builds one
 * row per parse video. onClick routes taps by view id to sharing a screenshot, error feedback,
 * sending like/dislike to the network manager, or opening a comment page.
 */
package com.iflytek.elpmobile.assignment.ui.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.engine.AppEngine;
import com.iflytek.elpmobile.assignment.net.NetworkManager;
import com.iflytek.elpmobile.assignment.ui.study.adapter.VacationVideoAdapter;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationVideoPackageInfo;
import com.iflytek.elpmobile.assignment.ui.study.view.VacationPayDialog;
import com.iflytek.elpmobile.assignment.utils.HomeworkReport;
import com.iflytek.elpmobile.assignment.videostudy.VideoPlayActivity;
import com.iflytek.elpmobile.framework.entities.EnumContainer;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.micro.utils.MicroLauncher;
import com.iflytek.elpmobile.framework.model.AccessoryInfo;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.model.QuestionInfo;
import com.iflytek.elpmobile.framework.model.QuestionParser;
import com.iflytek.elpmobile.framework.settings.StudentSettings;
import com.iflytek.elpmobile.framework.ui.study.view.FontModeHtmlTextView;
import com.iflytek.elpmobile.framework.ui.study.view.FontModeTextView;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.framework.utils.ShareUtils;
import com.iflytek.elpmobile.framework.utils.ViewBitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public abstract class BaseQtContentView extends ScrollView implements
		View.OnClickListener {

	protected QuestionInfo questionInfo;
	protected AccessoryInfo accessoryInfo;
	protected ArrayList<VacationVideoPackageInfo> videoPackages;
	/**
	 * Study until bindData replaces it; isEvaluateVisible reads it to decide whether the evaluate
	 * row shows.
	 */
	protected ActivityType activityType = ActivityType.Study;
	/**
	 * Created on the first error report and reused for later ones.
	 */
	private ErrorFeedBackDialog errorFeedBackDialog;

	private FontModeTextView askCasperView;

	protected LinearLayout videoParseShowView;
	protected HorizontalListView vacationVideoParseListView;

	protected RelativeLayout vipGuideLayout;
	private FontModeTextView vipGuideButton;
	
	protected LinearLayout optionsLayout;
	protected LinearLayout parseLayout;

	protected FontModeHtmlTextView rightAnswerView;
	protected FontModeHtmlTextView answerParseView;

	protected FontModeTextView errorBackButton;

	//点赞吐槽件
	protected LinearLayout evaluateLayout;
	
	private ImageView praiseIcon;
	private TextView praiseContent;
	private ImageView treadIcon;
	private TextView treadContent;
	private TextView treadComments;
	
	//视频解析控件
	protected LinearLayout videoParseLayout;
	protected LinearLayout videoListLayout;
	protected LinearLayout helpLayout;
	
	//-------------------------------假期作业----start-----------------------
	protected LinearLayout videoShowLayout;
	protected HorizontalListView vacationVideoListView;
	protected VacationVideoAdapter videoAdapter;
	//-------------------------------假期作业----end-----------------------

	private LinearLayout rootLayout;
	
	/**
	 * Set by bindData and joined to the topic id when the question is shared.
	 */
	private String shareLabel;

	public BaseQtContentView(Context context) {
		super(context);
		// Both constructors run the same setup; initViews does not read attrs.
		initViews(null);
	}

	public BaseQtContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(attrs);
	}

	@SuppressLint("NewApi")
	private void initViews(AttributeSet attrs) {
		// Inflating into this view itself lets the findViewById lookups below find the layout's
		// children, and every later method assumes those lookups succeeded.
		LayoutInflater.from(getContext()).inflate(
				R.layout.assignment_qt_content_view, this);
		rootLayout = (LinearLayout) findViewById(R.id.qt_content_root);
		stemDescView = (FontModeHtmlTextView) findViewById(R.id.txt_stem_desc);
		stemDescView.markParsed();
		optionsLayout = (LinearLayout) findViewById(R.id.layout_options);
		parseLayout = (LinearLayout) findViewById(R.id.layout_parse_view);
		videoParseLayout = (LinearLayout) findViewById(R.id.layout_video_parse);
		videoListLayout = (LinearLayout) findViewById(R.id.layout_videolist);
		helpLayout = (LinearLayout) findViewById(R.id.layout_help);
		
		//-----------------假期作业part------start--------------------
		videoShowLayout = (LinearLayout) findViewById(R.id.video_show_layout);
		vacationVideoListView = (HorizontalListView) findViewById(R.id.layout_vacation_video_listview);
		
		videoParseShowView = (LinearLayout) findViewById(R.id.video_parse_show_view);
		vacationVideoParseListView = (HorizontalListView) findViewById(R.id.layout_vacation_video_parse_listview);
		//-----------------假期作业part------end--------------------

		vipGuideLayout = (RelativeLayout) findViewById(R.id.qt_content_parser_vip_guide);
		vipGuideButton = (FontModeTextView) findViewById(R.id.answer_parser_vip_guide_btn);
		vipGuideButton.setOnClickListener(this);

		rightAnswerView = (FontModeHtmlTextView) findViewById(R.id.txt_right_answer);
		rightAnswerView.markParsed();
		answerParseView = (FontModeHtmlTextView) findViewById(R.id.txt_answer_parse);
		answerParseView.markParsed();
		
		askCasperView = (FontModeTextView) findViewById(R.id.btn_ask_casper);
		askCasperView.setOnClickListener(this);
		errorBackButton = (FontModeTextView) findViewById(R.id.btn_error_back);
		errorBackButton.setOnClickListener(this);
		evaluateLayout = (LinearLayout) findViewById(R.id.layout_evaluate);
		
		praiseIcon = (ImageView) findViewById(R.id.praise_icon);
		praiseContent = (TextView) findViewById(R.id.praise_content);
		treadIcon = (ImageView) findViewById(R.id.tread_icon);
		treadContent = (TextView) findViewById(R.id.tread_content);
		treadComments = (TextView) findViewById(R.id.tread_comments);
		
		praiseIcon.setOnClickListener(this);
		treadIcon.setOnClickListener(this);
		praiseContent.setOnClickListener(this);
		treadContent.setOnClickListener(this);
		treadComments.setOnClickListener(this);
		
		setVerticalScrollBarEnabled(false);
	}

	/**
	 * Null or empty URLs are ignored. On Wi-Fi the video plays at once. On another network a
	 * dialog asks first: its confirm command starts playback and its cancel command does nothing.
	 * With no network a toast shows for 2000 ms.
	 */
	protected void playVideo(String videoUrl) {
		if (!TextUtils.isEmpty(videoUrl)) {
			final Context context = getContext();
			if (NetworkUtils.isNetworkAvailable(context)) {
				if (NetworkUtils.isWifi(context)) {
					VideoPlayActivity.startWithUrl(context, videoUrl);
				} else {
					MessageBox.createDialog(context, "", "",
							"",
							context.getResources().getString(R.string.str_nowifi_tip),
							new MessageBox.Command() {
								@Override
								public void commandHandler() {
									VideoPlayActivity.startWithUrl(context, videoUrl);
								}
							}, new MessageBox.Command() {
								@Override
								public void commandHandler() {

								}
							}, false);
				}
			} else {
				CustomToast.showToast(context, "",
						2000);
			}
		}
	}

	/**
	 * questionInfo must not be null, because hasVideoParse is called on it directly; content and
	 * answer are refreshed before the video rows are built.
	 */
	public void bindData(String shareLabel, ActivityType activityType, 
					QuestionInfo questionInfo, AccessoryInfo info, ArrayList<VacationVideoPackageInfo> packages) {
		this.shareLabel = shareLabel;
		this.activityType = activityType;
		this.questionInfo = questionInfo;
		this.accessoryInfo = info;
		this.videoPackages = packages;
		
		refreshContent();
		refreshAnswerView();
		// 判断是否有微视频解析(非假期作业)
		if (questionInfo.hasVideoParse()){
			videoParseLayout.setVisibility(VISIBLE);
			// Removing rows from an earlier bind keeps a rebind from duplicating them.
			videoListLayout.removeAllViews();
			for (int i = 0; i < questionInfo.getVideoParse().size(); i++) {
				View itemView = LayoutInflater.from(getContext())
						.inflate(R.layout.mircovideo_list_item, null);
				videoListLayout.addView(itemView);
				VideoItemHolder holder = new VideoItemHolder();
				// The position is kept in the tag so that VideoItemClickListener can look up the
				// same entry in questionInfo's video list on tap.
				holder.index = i;
				holder.titleView = (TextView) itemView
						.findViewById(R.id.txt_microvideo_title);
				holder.thumbView = (ImageView) itemView
						.findViewById(R.id.img_microvideo_thumb);
				holder.titleView.setText(questionInfo.getVideoParse().get(i)
						.getTitle());
				ImageLoader.getInstance().displayImage(
						questionInfo.getVideoParse().get(i).getThumbnail(),
						holder.thumbView);
				itemView.setTag(holder);
				itemView.setOnClickListener(new VideoItemClickListener());
			}
		}
	}
	
	/**
	 * With a null or empty list only the field is stored and the list view keeps its previous
	 * adapter and visibility.
	 */
	public void setVideoPackages(ArrayList<VacationVideoPackageInfo> packages) {
		this.videoPackages = packages;
		if (videoPackages != null && videoPackages.size() > 0) {
			// 适配器持有建它时的列表（绑定时无列表则没建），按新列表重建视频列表
			videoShowLayout.setVisibility(VISIBLE);
			videoAdapter = new VacationVideoAdapter(getContext(), videoPackages);
			vacationVideoListView.attachAdapter(videoAdapter);
			// The subclass hooks run after the new adapter is attached, so they see the new
			// packages.
			refreshAnswerView();
			refreshVideoPackageView();
		}
	}

	/**
	 * Assigned in initViews and filled by refreshContent.
	 */
	private FontModeHtmlTextView stemDescView;

	private void refreshContent() {

		// Without accessory data nothing below runs, including the refreshParseView hook.
		if (accessoryInfo != null) {
			if (TextUtils.isEmpty(accessoryInfo.getDesc())) {
				stemDescView.setVisibility(View.GONE);
			} else {
				// The section's category name is wrapped in a grey font tag and put before the
				// description HTML; for example, category "Math" gives a grey 【Math】 followed by
				// the description. getSection must return a section here.
				String category = String.format(
						"<font color=\"#c5c9ce\">【%s】</font>", questionInfo
								.getSection().getCategoryName());
				stemDescView.setHtml(category + accessoryInfo.getDesc());
			}
			evaluateLayout.setVisibility(isEvaluateVisible() ? VISIBLE : GONE);
			//填入假期作业视频
			if(videoPackages != null){
				videoShowLayout.setVisibility(VISIBLE);
				videoAdapter = new VacationVideoAdapter(getContext(), videoPackages);
				vacationVideoListView.attachAdapter(videoAdapter);
			}
			// The listener reads videoPackages at click time, so packages later set by
			// setVideoPackages are used. A bought package plays its URL; any other opens the pay
			// dialog with its branch info.
			vacationVideoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int postion, long arg3) {
					//点击弹出付费对话框
					if (videoPackages.get(postion).isbuy()) {
						playVideo(videoPackages.get(postion).getUrl());
					} else {
						VacationPayDialog.showPayDialog(getContext(), videoPackages.get(postion).getBranchInfo(), "VacationHomeWorkStudyActivity");
					}
				}
			});
			// The subclass parse hook runs last, after the stem and video list are ready.
			refreshParseView();
		}
	}

	/**
	 * Time of the previous share tap in milliseconds; 0 lets the first tap through.
	 */
	private long lastClickTime = 0;

	private void shareQuestion() {
		long thisClickTime = System.currentTimeMillis();
		// 防止用户快速点击
		if (thisClickTime - lastClickTime < 500) {
			// A dropped tap still moves the timestamp. Taps at 0, 400 and 800 ms therefore share
			// only once, at 0, because each later tap is within 500 ms of the one before it.
			lastClickTime = thisClickTime;
			return;
		}
		lastClickTime = thisClickTime;
		// Joins the topic id and the share label with a "[divide]" marker.
		String topic = String.format("%s[divide]%s",accessoryInfo.getTopicId(),
				shareLabel);
		try {
			// The whole view is captured as a bitmap. OutOfMemoryError is an Error, not an
			// Exception, so it needs its own catch; both cases show the same retry toast.
			ShareUtils.shareImageWithText(getContext(),
					EnumContainer.SharedType.st_AskForDevice,
					ViewBitmapUtils.captureView(this), topic);
		} catch (Exception e) {
			CustomToast.showToast(getContext(), "操作失败，请重试",
					2000);
		} catch (OutOfMemoryError e) {
			CustomToast.showToast(getContext(), "操作失败，请重试",
					2000);
		}
	}

	private void showErrorFeedback(String topicId) {

		// The first call creates and shows the dialog. Later calls show it again only if it is not
		// already open, so repeated taps don't re-show it.
		if (null == errorFeedBackDialog) {
			errorFeedBackDialog = new ErrorFeedBackDialog(getContext());
			errorFeedBackDialog.showFor(topicId);
			return;
		} else if (!errorFeedBackDialog.isShowing()) {
			errorFeedBackDialog.showFor(topicId);
		}
	}

	@Override
	public void onClick(View v) {
		// Each branch matches one of the ids given this listener in initViews; the two praise ids
		// and the two tread ids share one action each.
		int id = v.getId();
		if (id == R.id.btn_ask_casper) {// 提问
			shareQuestion();
			HomeworkReport.report2("");
		} else if (id == R.id.btn_error_back) {// 报错
			showErrorFeedback(questionInfo.getTopicId());
			HomeworkReport.report2("");
		} else if (id == R.id.answer_parser_vip_guide_btn) {
			Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_LONG);
			toast.show();
		} else if (id == R.id.praise_content || id == R.id.praise_icon) {
			praise();
			HomeworkReport.report2("");
		} else if (id == R.id.tread_content || id == R.id.tread_icon) {
			tread();
			HomeworkReport.report2("");
		} else if (id == R.id.tread_comments) {
			openCommentPage();
		}
	}
	
	private void praise(){
		// Marks praise as chosen, resets the tread look and hides the comments link, then sends
		// like=true for this topic with no callback.
		praiseIcon.setBackgroundResource(R.drawable.question_good_pressed);
		praiseContent.setTextColor(getResources().getColor(R.color.color_ff6d51));
		
		treadIcon.setBackgroundResource(R.drawable.question_bad_normal);
		treadContent.setTextColor(getResources().getColor(R.color.color_c5c9ce));
		treadComments.setVisibility(View.GONE);
		
		//后台接口
		NetworkManager networkManager = (NetworkManager) AppEngine
				.getInstance().getManager((byte) 1);
		networkManager.changeTopicLike(UserManager.getInstance().getToken(),
				accessoryInfo.getTopicId(), true, null);
	}
	
	private void tread(){
		// Mirrors praise: marks tread as chosen and shows the comments link, then sends like=false
		// with no callback.
		treadIcon.setBackgroundResource(R.drawable.question_bad_pressed);
		treadContent.setTextColor(getResources().getColor(R.color.color_3586eb));
		treadComments.setVisibility(View.VISIBLE);
		
		praiseIcon.setBackgroundResource(R.drawable.question_good_normal);
		praiseContent.setTextColor(getResources().getColor(R.color.color_c5c9ce));
		
		//后台接口
		NetworkManager networkManager = (NetworkManager) AppEngine
				.getInstance().getManager((byte) 1);
		networkManager.changeTopicLike(UserManager.getInstance().getToken(),
				accessoryInfo.getTopicId(), false, null);
	}
	
	private void openCommentPage(){
		// Opens the URL stored in the comment settings, or the built-in default, with a VIEW
		// intent. If starting the activity throws, for example because no app can handle it, the
		// exception is caught and nothing else happens.
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri
				.parse(StudentSettings.CommentSettings
						.getString("COMMENT_TOPIC_URL", "http://www.sojump.com/jq/7065779.aspx"));
		intent.setData(content_url);
		try {
			getContext().startActivity(intent);
		} catch (Exception e) {
		}
	}

	@SuppressLint("NewApi")
	public void applyDayNightMode(boolean isDayMode) {

		// Day mode uses full opacity. Night mode uses the dark background and dims the ask button
		// to 0.6 and the VIP guide to 0.5.
		if (isDayMode) {
			rootLayout.setBackgroundColor(getResources().getColor(
					R.color.day_mode_white_bg));
			askCasperView.setAlpha(1);
			vipGuideLayout.setAlpha(1);
		} else {
			rootLayout.setBackgroundColor(getResources().getColor(
					R.color.night_mode_black_bg));
			askCasperView.setAlpha(0.6f);
			vipGuideLayout.setAlpha(0.5f);
		}
	}

	public class VideoItemClickListener implements
	android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The tag is the VideoItemHolder set in bindData; its index selects the video entry.
			VideoItemHolder holder = (VideoItemHolder) v.getTag();
			
			String videoUrl = questionInfo.getVideoParse().get(holder.index).getUrl();
			boolean isMicroVideo = videoUrl.endsWith("");

			if (isMicroVideo) {

				MicroLauncher.openMicroVideo(getContext(), questionInfo
						.getVideoParse().get(holder.index).getUrl(),
						ActivityType.Parse.toString());
			} else {
				playVideo(videoUrl);
			}
		}
	}

	/**
	 * Row state stored as the tag of each parse-video row.
	 */
	public static class VideoItemHolder {
		int index;
		TextView titleView;
		ImageView thumbView;
	}

	/**
	 * True for the listed activity types. CardStudy counts only while the accessory holds no user
	 * answer, and any other type hides the row.
	 */
	protected boolean isEvaluateVisible() {
		return
			activityType == ActivityType.Study
			|| activityType == ActivityType.HomeWork
			|| activityType == ActivityType.Summary
			|| activityType == ActivityType.KnowledgePass
			|| activityType == ActivityType.PK 
			|| activityType == ActivityType.Vacation
			|| (activityType == ActivityType.CardStudy && !QuestionParser.hasUserAnswer(accessoryInfo))
			;
	}
	
	/**
	 * Called from refreshContent only when accessory data is present.
	 */
	protected abstract void refreshParseView();

	/**
	 * Called from bindData and from setVideoPackages when new packages arrive.
	 */
	protected abstract void refreshAnswerView();

	/**
	 * Called from setVideoPackages after the new adapter is attached.
	 */
	protected abstract void refreshVideoPackageView();
}
