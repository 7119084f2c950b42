/*
 * Shows the result of a finished knowledge-map practice. start() keeps the question package and
 * homework config in static fields and passes the subject, book, section, anchor, origin and
 * report type as extras; onCreate reads them, binds views and fills the answer sheet, summary view
 * and labels. Tapping the analysis button or a sheet item opens the check or clean practice,
 * chosen by origin. Both back controls finish after two seconds, and when the stopping activity is
 * finishing it sends a message to three receivers, marked goMap after the back-to-anchor button.
 */
package com.iflytek.elpmobile.paper.ui.knowledgemap;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.app.zxcorelib.plugactivator.PluginActivator;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.plugin.handler.PluginMessageHandler;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.exam.PaperWebDetailActivity;
import com.iflytek.elpmobile.paper.ui.knowledgemap.practice.KnowledgeMapCheckActivity;
import com.iflytek.elpmobile.paper.ui.knowledgemap.practice.KnowledgeMapCleanActivity;
import com.iflytek.elpmobile.paper.ui.knowledgemap.view.ReportBaseInfoView;
import com.iflytek.elpmobile.paper.ui.learningcenter.activity.LearningCenterActivity;
import com.iflytek.elpmobile.paper.ui.learningcenter.utils.OperateRecord;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.CommonAnswerSheetView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class KnowledgeMapReportActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	public static final int TYPE_EVALUATION = 0;// 测评

	public static final int TYPE_BLIND_CLEAN = 1;// 盲点清理

	private static final String EXTRA_FROM = "KEY_FROM";

	private static final String EXTRA_SUBJECT_CODE = "KEY_SUBJECT_CODE";

	private static final String EXTRA_TYPE = "KEY_TYPE";

	private static final int DELAY_FINISH_MS = 2000;

	/**
	 * Static hand-off set by start() and read in showReport and openPractice, so the config
	 * travels beside the Intent, which carries only the plain extras.
	 */
	private static HashMap<String, CommonHomeworkConfig> homeworkConfigMap;

	private static final String EXTRA_BOOK_CODE = "KEY_BOOK_CODE";

	private static final String EXTRA_SECTION_CODE = "KEY_SECTION_CODE";

	private static final String EXTRA_ANCHOR_ID = "KEY_ANCHOR_ID";

	/**
	 * Set only by the back-to-anchor button; onStop then attaches the goMap payload to the message
	 * it sends.
	 */
	private boolean returnToMap = false;

	private String subjectCode;

	private ExceptionalSituationPromptView promptView;

	private CommonAnswerSheetView answerSheetView;

	private Button analysisButton;

	private Button backAnchorButton;

	private ScrollView scrollView;

	private ViewStub infoViewStub;

	private ReportBaseInfoView baseInfoView;

	private String bookCode;

	private String sectionCode;

	private ArrayList<CommonTopic> topics;

	/**
	 * Shared with start() like homeworkConfigMap; showReport shows an error when it is null or has
	 * no topics.
	 */
	private static CommonTopicPackageQuestion topicPackage;

	private TextView titleView;

	private TextView topicCountView;

	private TextView costTimeView;

	private TextView correctRateView;

	private int reportType;

	private String anchorId;

	/**
	 * Origin type read from EXTRA_FROM; it, not reportType, decides which practice activity
	 * openPractice opens.
	 */
	private int fromType;

	public static void start(Context context, String anchorId,
			String subjectCode, String bookCode, String sectionCode, int from,
			int type, CommonTopicPackageQuestion tpkg,
			HashMap<String, CommonHomeworkConfig> map) {

		// Without an answer record there is nothing to report, so the activity is not started and
		// the static fields keep their previous values.
		if (tpkg == null || tpkg.getAnswerRecordInfo() == null) {
			return;
		}

		topicPackage = tpkg;
		homeworkConfigMap = map;

		Intent intent = new Intent(context, KnowledgeMapReportActivity.class);
		intent.putExtra(EXTRA_FROM, from);
		intent.putExtra(EXTRA_TYPE, type);
		intent.putExtra(EXTRA_SUBJECT_CODE, subjectCode);
		intent.putExtra(EXTRA_BOOK_CODE, bookCode);
		intent.putExtra(EXTRA_SECTION_CODE, sectionCode);
		intent.putExtra(EXTRA_ANCHOR_ID, anchorId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_knowledge_map_report);

		// Extras must be read and views bound before showReport, which uses both.
		readIntent();
		bindViews();

		showReport();
	}

	private void readIntent() {
		Intent i = getIntent();
		if (i != null) {
			// Missing extras default to TYPE_EVALUATION for both origin and report type.
			fromType = i.getIntExtra(EXTRA_FROM, TYPE_EVALUATION);
			subjectCode = i.getStringExtra(EXTRA_SUBJECT_CODE);
			sectionCode = i.getStringExtra(EXTRA_SECTION_CODE);
			bookCode = i.getStringExtra(EXTRA_BOOK_CODE);
			reportType = i.getIntExtra(EXTRA_TYPE, TYPE_EVALUATION);
			anchorId = i.getStringExtra(EXTRA_ANCHOR_ID);
		}
	}

	private void bindViews() {
		promptView = (ExceptionalSituationPromptView) this
				.findViewById(R.id.prompt_view);
		answerSheetView = (CommonAnswerSheetView) this
				.findViewById(R.id.answer_sheet_view);

		analysisButton = (Button) this.findViewById(R.id.btn_analysis);
		backAnchorButton = (Button) this.findViewById(R.id.btn_back_anchor);

		scrollView = (ScrollView) this.findViewById(R.id.scroll_view);

		infoViewStub = (ViewStub) this
				.findViewById(R.id.viewstub_blind_report_answer_info_view);
		baseInfoView = (ReportBaseInfoView) findViewById(R.id.blind_base_info);
		titleView = (TextView) this.findViewById(R.id.head_title);

		analysisButton.setOnClickListener(this);
		backAnchorButton.setOnClickListener(this);

		promptView.setup(true);
		answerSheetView.setOnItemClickListener(this);

		findViewById(R.id.head_left_img).setOnClickListener(this);
	}

	private void showReport() {

		// A null package or empty topic list hides the scroll view and shows the prompt view
		// instead; no label is filled.
		if (topicPackage == null || CollectionUtils.isEmpty(topicPackage.getTopicList())) {
			showError("数据异常");
			scrollView.setVisibility(View.GONE);
			return;
		}

		scrollView.setVisibility(View.VISIBLE);

		// The answer sheet gets its own copy of the topic list, shown in PARSE mode with the
		// shared config map.
		topics = new ArrayList<>();
		topics.addAll(topicPackage.getTopicList());
		answerSheetView.setTopics(topics, StudyUtils.ActivityType.PARSE,
				homeworkConfigMap);

		infoViewStub.inflate();
		baseInfoView.fillView(reportType, anchorId, bookCode, sectionCode,
				topicPackage);

		showTitle();
		showTopicCount();
		showCorrectRate();
		showCostTime();

		// Posted so the scroll runs after the new content is laid out, leaving the report at its
		// top.
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				scrollView.fullScroll(View.FOCUS_UP);// 滚动至顶部
			}
		});
	}

	private void showTitle() {

		// Report type 2 has no named constant; any other value leaves the title as the layout set
		// it.
		if (reportType == TYPE_EVALUATION) {
			titleView.setText("测评报告");
		} else if (reportType == TYPE_BLIND_CLEAN) {
			titleView.setText("盲点清理报告");
		} else if (reportType == 2) {
			titleView.setText("考点练习报告");
		}
	}

	private void showTopicCount() {

		topicCountView = (TextView) this.findViewById(R.id.tv_topic_count);
		if (topicPackage.getAnswerRecordInfo() == null) {
			return;
		}

		// A correct count above the total is clamped inside the shared package, so 12 of 10
		// becomes 10; only the total is shown here.
		if (topicPackage.getAnswerRecordInfo().getCorrectTopicCount() > topicPackage
				.getAnswerRecordInfo().getTotalCount()) {
			topicPackage.getAnswerRecordInfo().setCorrectTopicCount(
					topicPackage.getAnswerRecordInfo().getTotalCount());
		}

		topicCountView.setText(this.getString(
				R.string.paper_blind_report_answer_topic_count,
				topicPackage.getAnswerRecordInfo().getTotalCount() + ""));
	}

	private void showCostTime() {

		costTimeView = (TextView) this.findViewById(R.id.tv_cost_time);

		// Formats whole seconds: no record or 0 gives 0", 45 gives 45", and 125 gives 2' 5"
		// because the seconds field is padded to width 2.
		String timeStr = "0\"";
		if (topicPackage.getAnswerRecordInfo() != null) {
			if (topicPackage.getAnswerRecordInfo().getWasteTime() == 0) {
				timeStr = "0\"";
			} else {
				int costSeccond = topicPackage.getAnswerRecordInfo()
						.getWasteTime();
				if (costSeccond >= 60) {
					int minute = costSeccond / 60;
					int scecond = costSeccond % 60;
					timeStr = String.format("%1d'%2d\"", minute, scecond);
				} else {
					timeStr = String.format("%d\"", costSeccond);
				}
			}
		}

		costTimeView.setText(this.getString(
				R.string.paper_blind_report_answer_cost_time, timeStr));
	}

	private void showCorrectRate() {

		correctRateView = (TextView) this.findViewById(R.id.tv_correct_rate);

		// A null scoring rate leaves the label as the layout set it. A rate above 0 is scaled to
		// percent with two decimals, so 0.8567 shows as 85.67%; 0 or less is written as 0.00%
		// without the string resource.
		if (topicPackage.getAnswerRecordInfo().getScoringRate() != null) {
			Double correctRate = (Double) topicPackage.getAnswerRecordInfo()
					.getScoringRate();
			if (correctRate <= 0) {
				correctRateView.setText("0.00%");
			} else {
				correctRate = correctRate * 100;
				DecimalFormat df = new DecimalFormat("#.00");

				String correctRateStr = df.format(correctRate) + "%";

				correctRateView.setText(this.getString(
						R.string.paper_blind_report_answer_correct_rate,
						correctRateStr));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The analysis button opens the practice at the first question, index 0.
		if (v.getId() == R.id.btn_analysis) {
			openPractice(0);

		} else if (v.getId() == R.id.btn_back_anchor
				|| v.getId() == R.id.head_left_img) {
			if (v.getId() == R.id.btn_back_anchor) {
				returnToMap = true;
				OperateRecord.reportPersonalizedLearningRefresh(subjectCode);
			} else {
				OperateRecord.reportPersonalizedLearningClose(subjectCode);
			}

			mLoadingDialog.showLoading("AI测评中...", false);

			// A Handler built with no Looper argument uses the current thread's Looper, here the
			// main thread; the message code it receives is not read, it only triggers finish()
			// after DELAY_FINISH_MS.
			Handler h = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					KnowledgeMapReportActivity.this.finish();
				}
			};

			h.sendEmptyMessageDelayed(100, DELAY_FINISH_MS);
		}
	}

	private void openPractice(int index) {

		if (topicPackage != null) {
			if (topicPackage.getConfig() == null) {
				// Fills a missing config from the shared map before the package is handed to the
				// practice activity.
				topicPackage.setConfig(homeworkConfigMap);
			}
		}

		OperateRecord.reportPersonalizedAnalysisSource(subjectCode, reportType);

		// Origins other than evaluation and blind clean only send the analytics report and open
		// nothing.
		if (fromType == TYPE_EVALUATION) {
			KnowledgeMapCheckActivity.startWithQuestion(this, topicPackage,
					index);
		} else if (fromType == TYPE_BLIND_CLEAN) {
			KnowledgeMapCleanActivity.startWithQuestion(this, topicPackage,
					index);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Only a real finish, not a move to the background, notifies the three receivers, and they
		// all get the same Message object.
		if (isFinishing()) {
			Message msg = Message.obtain();
			msg.what = 20004;
			if (returnToMap) {
				msg.obj = "{\"type\":\"goMap\"}";
			}
			PaperEngine.getInstance().getMessageDispatcher().sendMessage(PaperWebDetailActivity.class, msg);
			PluginActivator.getInstance().getPlugin(1, PluginMessageHandler.class).onMessage(msg);
			PaperEngine.getInstance().getMessageDispatcher().sendMessage(LearningCenterActivity.class, msg);
		}
	}

	private void showError(String errorMsg) {
		if (promptView != null) {
			promptView.showPrompt(errorMsg, R.drawable.excepion_empty_message);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// An answer-sheet tap opens the practice at the tapped topic's position.
		openPractice(position);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels pending requests keyed by this activity's hashCode() string.
		PaperEngine.getInstance().getRequestManager()
				.cancelRequests(hashCode() + "", false, CancelReason.CANCEL_REASON_USER);
	}

}
