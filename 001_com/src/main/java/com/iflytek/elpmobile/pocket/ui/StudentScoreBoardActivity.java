/*
 * Shows one course's score board: a header with the course title and the taught and planned lesson
 * counts, a list of top entries, and a bar with the current user's rank, name, score and photo.
 * launch passes the course id, title and counts as extras; onCreate reads them, builds the views
 * and then calls loadScoreBoard. The network success callback parses the JSON string into
 * StudentScoreBoardInfo, fills the user bar from mine and the adapter from top, and then chooses
 * between the empty prompt and the content based on topList. On failure the content is hidden and
 * a refresh button runs loadScoreBoard again. Tapping the user bar opens MyScoreBoardActivity only
 * when the user's rank and score hold real values.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.storage.AppEngine;
import com.iflytek.elpmobile.pocket.ui.adapter.StudentScoreAdapter;
import com.iflytek.elpmobile.pocket.ui.model.StudentScoreBoardDetailInfo;
import com.iflytek.elpmobile.pocket.ui.model.StudentScoreBoardInfo;
import com.iflytek.elpmobile.pocket.ui.widget.ScoreBoardHeadView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 学生个人成绩板
 * 
 */
public class StudentScoreBoardActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleView;
	private ImageView rightImage;
	private RelativeLayout headLeftLayout;
	private ExceptionalSituationPromptView promptView;
	private RelativeLayout contentLayout;
	private ListView listView;

	// 排行榜头部View
	private ScoreBoardHeadView headView;
	private StudentScoreAdapter scoreAdapter;

	private String courseId; // 课程id
	private String courseTitle; // 课程tittle
	private int goneCourseNum = 0; // 老师已经讲授的课程数
	private int totalCourseNum = 0; // 老师计划讲授的课程数

	private List<StudentScoreBoardDetailInfo> dataList = new ArrayList<StudentScoreBoardDetailInfo>();
	private LinearLayout myScoreLayout;
	private TextView rankView;
	private TextView nameView;
	private TextView scoreView;
	private ImageView photoView;
	private StudentScoreBoardDetailInfo myScoreInfo;
	private List<StudentScoreBoardDetailInfo> topList;

	/**
	 * 启动页面
	 * 
	 * @param context
	 */
	public static void launch(Context context, String courseId, String courseTittle, int goneCourseNum, int totalCourseNum) {
		Intent intent = new Intent(context, StudentScoreBoardActivity.class);
		// The extra keys, including the "courseTittle" spelling, must match those read in
		// readIntentExtras.
		intent.putExtra("courseId", courseId);
		intent.putExtra("courseTittle", courseTittle);
		intent.putExtra("goneCourseNum", goneCourseNum);
		intent.putExtra("totalCourseNum", totalCourseNum);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_score_board);

		readIntentExtras();
		initViews();
		loadScoreBoard();
	}

	/**
	 * 读取Intent参数
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		if (null != intent) {
			courseId = intent.getStringExtra("courseId");
			courseTitle = intent.getStringExtra("courseTittle");
			// Missing counts default to 0 and are shown in the header as given.
			goneCourseNum = intent.getIntExtra("goneCourseNum", 0);
			totalCourseNum = intent.getIntExtra("totalCourseNum", 0);
		}
	}

	private void initViews() {
		promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
		promptView.setPromptOnTop(true);

		headLeftLayout = (RelativeLayout) findViewById(R.id.head_left_view);
		headLeftLayout.setOnClickListener(this);
		contentLayout = (RelativeLayout) findViewById(R.id.content_view_Rl);
		titleView = (TextView) findViewById(R.id.head_title);
		titleView.setText(getString(R.string.str_p_score_board_tittle));
		rightImage = (ImageView) findViewById(R.id.head_right_img);
		rightImage.setImageDrawable(getResources().getDrawable(R.drawable.go_to_see_rule_detail));
		rightImage.setOnClickListener(this);

		headView = new ScoreBoardHeadView(this);
		// The counts are joined into the header text; for example, goneCourseNum 3 and
		// totalCourseNum 10 give "老师已讲3节 课程共10节".
		headView.setViewContent(courseTitle, "老师已讲" + goneCourseNum + "节 课程共" + totalCourseNum + "节");
		listView = (ListView) findViewById(R.id.all_view_lv);
		// The header view is added before setAdapter, because Android versions before API 19 throw
		// when a header is added after the adapter is set.
		listView.addHeaderView(headView);

		rankView = (TextView) findViewById(R.id.score_rank_tv);
		myScoreLayout = (LinearLayout) findViewById(R.id.my_score_ll);
		myScoreLayout.setOnClickListener(this);
		nameView = (TextView) findViewById(R.id.student_user_name_tv);
		scoreView = (TextView) findViewById(R.id.my_score_tv);
		photoView = (ImageView) findViewById(R.id.student_user_photo);
		
		scoreAdapter = new StudentScoreAdapter(this, dataList);
		listView.setAdapter(scoreAdapter);
	}
	
	/**
	 * 加载成绩板
	 */
	private void loadScoreBoard() {
		promptView.showExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
		AppEngine.getInstance().getNetworkManager().loadScoreBoard(this, courseId, new NetworkCallbacks.SuccessListener() {

			@Override
			public void onSuccess(Object result) {
				// The content is shown before parsing; if the result is not a String, nothing else
				// runs and the content stays visible.
				promptView.hidePrompt();
				contentLayout.setVisibility(View.VISIBLE);
				if (result != null && result instanceof String) {
					try {
						Gson gson = new Gson();
						Type type = new TypeToken<StudentScoreBoardInfo>() {
						}.getType();

						StudentScoreBoardInfo scoreInfo = gson.fromJson(result.toString(), type);
						if (scoreInfo != null) {
							// The user bar is filled only when mine is present; otherwise its
							// views keep their layout defaults.
							if (scoreInfo.getMine() != null) {
								// 我的分数
								myScoreInfo = scoreInfo.getMine();
								
								rankView.setTextColor(Color.parseColor("#FFFFFF"));
								rankView.setText(myScoreInfo.getRank());
								nameView.setTextColor(Color.parseColor("#FFFFFF"));
								nameView.setText(myScoreInfo.getName());
								scoreView.setTextColor(Color.parseColor("#FFFFFF"));
								scoreView.setText(myScoreInfo.getScore());
								ImageLoader2.displayImage(myScoreInfo.getUrl(), photoView,
										ImageLoader2.buildOptions(R.drawable.score_board_head_default));
							}

							// topList is assigned only for a non-empty top, so on a first load an
							// empty or missing top leaves it null and the finally block shows the
							// empty prompt.
							if (!CollectionUtils.isEmpty(scoreInfo.getTop())) {
								topList = scoreInfo.getTop();
								scoreAdapter.setData(topList);
							}
						}
					}catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
					}finally{
						// An empty top hides the whole content, including the user's own bar, even
						// when mine was filled.
						showEmptyOrContent(CollectionUtils.isEmpty(topList));
					}
					
					
				}
			}

			@Override
			public void onFailed(int errorCode, String failMsg) {
				// The content is hidden so that only the error prompt and its refresh button are
				// visible.
				contentLayout.setVisibility(View.GONE);
				promptView.showTextWithButton(getResources().getString(R.string.exception_network_error),
						R.drawable.excepion_network_error, "刷新",
						new ExceptionalSituationPromptView.OnPromptClickListener() {

							@Override
							public void promptClick() {
								// Retry repeats the full load, including the loading prompt.
								loadScoreBoard();
							}
						});
			}
		});
	}

	/**
	 * true shows the empty-board prompt and hides the content; false makes the content visible.
	 */
	private void showEmptyOrContent(boolean isEmpty) {
		if (isEmpty) {
			promptView.showTextWithImage(getResources().getString(R.string.exception_empty_score_board),
					R.drawable.exception_empty_score_board);
			contentLayout.setVisibility(View.GONE);
		} else {
			contentLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onMessage(Message msg) {
		return super.onMessage(msg);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.head_left_view) {
			finish();
		} else if (v.getId() == R.id.head_right_img) {
			// Opens the score board rules page in PocketCourseDetailActivity.
			PocketCourseDetailActivity.launch(this, null,
					"https://www.learning-portal.example/apppocket/course/getScoreBoardRule");
		} else if (v.getId() == R.id.my_score_ll) {
			// The tap is ignored unless the user's rank and score are both non-null, neither
			// equals "- -", and the score is not "0".
			if (myScoreInfo != null && myScoreInfo.getRank() != null && !myScoreInfo.getRank().equals("- -")
					&& myScoreInfo.getScore() != null && !myScoreInfo.getScore().equals("- -")
					&& !myScoreInfo.getScore().equals("0")) {
				// 启动我的成绩板
				MyScoreBoardActivity.start(this, courseId, myScoreInfo);
			}
		}
	}
}
