/*
 * Runs a practice session over a homework paper: it loads the questions, lets the learner answer
 * them (including photo answers), saves each answer, and then submits the paper or moves on to a
 * follow-up screen. loadData fetches the paper; a response with a non-empty topic package is
 * forwarded to SelfStudyActivity, and anything else is parsed into questions and handed to the
 * shared handler with message 1002. Submit and exit both go through updateVideoProgress, which
 * saves unsubmitted answers one at a time through submitAnswer and submitTopicAnswer until
 * backToStudy reports none are left. After that, a submit counts wrong choice answers and either
 * commits the paper or opens ErrorTopicsActivity. Photo answers are compressed into IMAGE_DIR and
 * uploaded, and their URL is built from the imageUrlPrefix that shareQuestion fetches. Time spent
 * on the screen is tracked across onResume and onPause in costTime and resumeTime.
 */
package com.iflytek.elpmobile.assignment.ui.study.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.engine.AppEngine;
import com.iflytek.elpmobile.assignment.net.NetworkManager;
import com.iflytek.elpmobile.assignment.ui.component.SubjectiveQtContentView;
import com.iflytek.elpmobile.assignment.ui.study.model.AdapterTopicPackageQuestion;
import com.iflytek.elpmobile.assignment.ui.study.model.UserTopicPracticeAnswerInfo;
import com.iflytek.elpmobile.assignment.ui.study.model.UserTopicPracticeInfo;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationHomeworkSavaOneModel;
import com.iflytek.elpmobile.assignment.ui.study.model.VactionHomeworkTopicsModel;
import com.iflytek.elpmobile.assignment.ui.study.parser.TopicPackageParser;
import com.iflytek.elpmobile.assignment.ui.study.view.CorrectQtContentView;
import com.iflytek.elpmobile.assignment.utils.HomeworkReport;
import com.iflytek.elpmobile.assignment.vacation.VacationDownloadPrefx;
import com.iflytek.elpmobile.assignment.vacation.VacationDownloadUrl;
import com.iflytek.elpmobile.assignment.vacation.VacationHomeworkParser;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.manager.MessageDispatcher;
import com.iflytek.elpmobile.framework.model.AccessoryInfo;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.model.ChoiceAccessoryInfo;
import com.iflytek.elpmobile.framework.model.CorrectionAccessoryInfo;
import com.iflytek.elpmobile.framework.model.MutiChoiceAccessoryInfo;
import com.iflytek.elpmobile.framework.model.QuestionParser;
import com.iflytek.elpmobile.framework.model.SubjectiveAccessoryInfo;
import com.iflytek.elpmobile.framework.model.VacationHomeworkSavaOneAnswerModel;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.pluginapi.mainpage.MainPageListener;
import com.iflytek.elpmobile.framework.sharing.ShareService;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadPortraitDialog;
import com.iflytek.elpmobile.framework.utils.BitmapUtil;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RecommendationErrorActivity extends BaseQuestionActivity {

	private static final String TAG = "RecommendationErrorActivity";

	/**
	 * Both getDownloadUrlPrefix and uploadSingleFile receive this same id, so the prefix and the
	 * uploaded file ids come from the same service.
	 */
	private static final String SERVICE_ID = "0001";

	/**
	 * Action codes carried through updateVideoProgress and submitAnswer: once every answer is
	 * saved, ACTION_SUBMIT goes on to grade and submit the paper, while ACTION_EXIT just finishes.
	 */
	private static final int ACTION_SUBMIT = 0;
	private static final int ACTION_EXIT = 1;
	/**
	 * Used here only as the tag when the raw question response is logged in loadData.
	 */
	private static final String HOMEWORK_DIR = AppInfo.APP_PATH
			+ "/recommendation_homework/";
	/**
	 * initViews creates this directory if it is missing. It holds the compressed answer images and
	 * the camera files named by capturePath.
	 */
	public static final String IMAGE_DIR = AppInfo.APP_PATH
			+ "/recommendation_homework_images/";

	/**
	 * At most one dialog is kept: goNextQuestion dismisses any open one before making a new one,
	 * and the dismiss listener and onDestroy clear the field.
	 */
	private HeadPortraitDialog photoDialog;
	/**
	 * Set by onSelected. onActivityResult ignores image results while this is null, and its
	 * refreshContent supplies the SubjectiveAccessoryInfo that receives the uploaded URL.
	 */
	private SubjectiveQtContentView currentPhotoView;
	/**
	 * A new timestamped file path is made for each photo dialog, and request 2001 compresses
	 * whatever the camera wrote there.
	 */
	private String capturePath;
	/**
	 * Filled asynchronously by shareQuestion and stays empty until that response arrives. An
	 * upload that succeeds while it is still empty is treated as a failure.
	 */
	private String imageUrlPrefix;
	/**
	 * The last package parsed in loadData or showErrorAndFinish; it is forwarded as the "question"
	 * extra.
	 */
	private AdapterTopicPackageQuestion topicPackage;

	/**
	 * Accumulated milliseconds, seeded from the "costTime" extra given in seconds. Example: an
	 * extra of 30 gives 30000, and 12 s of foreground time adds 12000 at the next pause, giving
	 * 42000.
	 */
	private int costTime;
	/**
	 * Zero until the first onResume, which is what the guard in onPause checks.
	 */
	private long resumeTime;

	/**
	 * Does nothing when context is null. The caller's intent is retargeted to this class, so all
	 * its extras reach the activity.
	 */
	public static void start(Context context, Intent intent) {
		if (context != null) {
			intent.setClass(context, RecommendationErrorActivity.class);
			context.startActivity(intent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		resumeTime = System.currentTimeMillis();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (resumeTime > 0) {
			// Adds only the time since the latest resume, so repeated pause and resume cycles sum
			// the visible periods.
			costTime = (int) (costTime + (System.currentTimeMillis() - resumeTime));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed here so the dialog window is not left attached to a destroyed activity.
		if (photoDialog != null) {
			photoDialog.dismiss();
			photoDialog = null;
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		activityType = ActivityType.Summary;
		// The same category value 6 is sent as the "categoryType" extra to every screen this
		// activity opens.
		categoryType = 6;
		costTime = getIntent().getIntExtra("costTime", 0) * 1000;
		// Starts the prefix fetch early so the prefix is usually available before the first photo
		// upload.
		shareQuestion();

		File imgPath = new File(IMAGE_DIR);
		if (!imgPath.exists()) {
			imgPath.mkdirs();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.log(TAG, "onActivityResult requestCode = " + requestCode
				+ " resultCode = " + resultCode);
		// Cancelled results, and results that arrive while no photo view has been selected, are
		// dropped.
		if (resultCode == RESULT_OK && currentPhotoView != null) {
			String fileName;
			switch (requestCode) {
			case 2000:
				// image picked, path comes from the returned intent
				if (data != null) {
					// The upload sends the compressed copy in IMAGE_DIR, while the original path
					// is kept only to show the picture locally through showErrorFeedback.
					String path = BitmapUtil.getPathFromIntent(this, data);
					fileName = System.currentTimeMillis() + ".png";
					BitmapUtil.compressImageFile(context, path, IMAGE_DIR,
							fileName, 500.0);
					SubjectiveAccessoryInfo picInfo = currentPhotoView.refreshContent();
					uploadPic(picInfo, path, IMAGE_DIR + fileName);
				}
				break;
			case 2001:
				// photo taken into capturePath
				fileName = System.currentTimeMillis() + ".png";
				// No intent data is needed here because the camera wrote to capturePath, which was
				// fixed when the dialog was opened.
				BitmapUtil.compressImageFile(context, capturePath, IMAGE_DIR,
						fileName, 500.0);
				SubjectiveAccessoryInfo picInfo = currentPhotoView.refreshContent();
				uploadPic(picInfo, capturePath, IMAGE_DIR + fileName);
				break;
			}
		}
	}

	@Override
	public void onSelected(SubjectiveQtContentView view) {
		Logger.log(TAG, "onPhotoClick");
		super.onSelected(view);
		currentPhotoView = view;
		goNextQuestion();
	}

	@Override
	public void onAnswerSubmitted(final CorrectQtContentView view) {
		mLoadingDialog.show("正在提交答案");
		submitTopicAnswer(currentIndex,
				new NetworkCallbacks.SuccessListener() {
					@Override
					public void onSuccess(Object obj) {
						mLoadingDialog.dismiss();
						if (view != null) {
							view.refreshContent();
						}
					}

					@Override
					public void onFailed(int error, String description) {
						mLoadingDialog.dismiss();
						CustomToast.show(context, description, 1);
					}
				});
	}

	@Override
	protected void loadData() {
		Logger.log(TAG, "getQuestionsData");
		((NetworkManager) AppEngine.getInstance().getManager((byte) 1))
				.getVacationHomeworkTopics(showAnswerSheet(),
						new NetworkCallbacks.SuccessListener() {
							@Override
							public void onSuccess(Object obj) {
								Logger.log(TAG, "getQuestionsData onSuccess");
								// 获取推荐练习
								if (obj instanceof String) {
									String content = (String) obj;
									Logger.log(HOMEWORK_DIR, content);
									try {
										// Only a JSON object with a "topicpackages" key is parsed
										// as a topic package; every other response is parsed as
										// plain questions.
										if (new JSONObject((String) obj)
												.has("topicpackages")) {
											topicPackage = TopicPackageParser
													.parseTopicPackage(obj
															.toString());
											if (topicPackage != null
													&& topicPackage
															.getTopicList() != null
													&& topicPackage
															.getTopicList()
															.size() > 0) {
												Intent intent = new Intent();
												intent.putExtra("origin", 1);
												intent.putExtra("categoryType",
														6);
												intent.putExtra("subjectId",
														subjectId);
												intent.putExtra(
														"homeworkId",
														getIntent()
																.getStringExtra("homeworkId"));
												intent.putExtra(
														"paperId",
														getIntent()
																.getStringExtra("paperId"));
												intent.putExtra(
														"realpaperId",
														getIntent()
																.getStringExtra("realpaperId"));
												intent.putExtra(
														"totalCount",
														getIntent()
																.getIntExtra(
																		"totalCount",
																		0));
												intent.putExtra(
														"type",
														getIntent()
																.getStringExtra("type"));
												intent.putExtra("question",
														topicPackage);
												// This screen hands off to SelfStudyActivity with
												// the same paper extras and closes itself, so the
												// questions are never shown here.
												SelfStudyActivity
														.launchFromIntent(
																RecommendationErrorActivity.this,
																intent);
												mLoadingDialog.dismiss();
												finish();
											} else {
												mLoadingDialog.dismiss();
												// questions is assigned before message 1002 is sent,
												// so the handler sees the newly parsed list.
												RecommendationErrorActivity.this.questions = (ArrayList) VacationHomeworkParser
														.parseQuestions(content);
												handler.sendEmptyMessage(1002);

											}
										} else {
											mLoadingDialog.dismiss();
											RecommendationErrorActivity.this.questions = (ArrayList) VacationHomeworkParser
													.parseQuestions(content);
											handler.sendEmptyMessage(1002);

										}
									} catch (Exception e) {
										ThrowableExtension.printStackTrace(e);
									}
								}
							}

							@Override
							public void onFailed(int error, String description) {
								Logger.log(TAG, "getQuestionsData onFailed");
								Message.obtain(handler, 1004, error,
										0).sendToTarget();
							}
						});
	}

	/**
	 * Commits the whole paper for the homeworkId and paperId extras. On success it opens the
	 * report through updateIndexText, sends message 41 to the share plug and 3006 to
	 * HomeworkCentersActivity, and notifies the main page plug when "from" is "pocket". On failure
	 * it shows an error toast and the screen stays open.
	 */
	private void initOrientationListener() {
		mLoadingDialog.show("正在提交作业");
		Logger.log(TAG, "submitPaper");
		Intent intent = getIntent();
		NetworkManager netManager = (NetworkManager) AppEngine.getInstance()
				.getManager((byte) 1);
		HomeworkReport.report2("");
		netManager.commitPaper(UserManager.getInstance().getToken(),
				intent.getStringExtra("homeworkId"),
				intent.getStringExtra("paperId"),
				new NetworkCallbacks.SuccessListener() {
					@Override
					public void onSuccess(Object obj) {
						Logger.log(TAG, "submitPaper onSuccess");
						mLoadingDialog.dismiss();
						// updateIndexText calls finish, but the notifications after it in this
						// callback still run.
						updateIndexText();
						Message message = Message.obtain();
						message.what = 41;
						PlugManager.getInstance()
								.getPlug(1, ShareService.class)
								.handleMessage(message);
						Message message1 = Message.obtain();
						message1.what = 3006;
						((MessageDispatcher) AppEngine.getInstance()
								.getManager((byte) 0)).dispatch(
								HomeworkCentersActivity.class, message1);
						if (getIntent().hasExtra("from")
								&& "pocket".equals(getIntent().getStringExtra(
										"from"))) {

							PlugManager
									.getInstance()
									.getPlug(5,
											MainPageListener.class)
									.onMainEvent(getIntent().getStringExtra("homeworkId"));
						}

					}

					@Override
					public void onFailed(int error, String description) {
						Logger.log(TAG, "submitPaper onFailed");
						mLoadingDialog.dismiss();
						CustomToast.showError(context, error, description, 2000);
					}
				});
	}

	/**
	 * Saves the answer at index. On success it marks the entry done and calls updateVideoProgress
	 * again, which picks the next unsaved index, so answers are saved strictly one after another
	 * under a single loading dialog.
	 */
	private void submitAnswer(final int action, final int index) {
		Logger.log(TAG, "submitAnswer index = " + index);
		// The chain calls this once per answer, so the dialog is shown only if it is not already
		// up.
		if (!mLoadingDialog.isShowing()) {
			mLoadingDialog.show("正在提交答案……", false);
		}

		submitTopicAnswer(index, new NetworkCallbacks.SuccessListener() {
			@Override
			public void onSuccess(Object obj) {
				Logger.log(TAG, "submitAnswer onSuccess index = " + index);
				// Without this flag backToStudy would return the same index again and the chain
				// would repeat it endlessly.
				accessories.get(index).setSubmitDone(true);
				updateVideoProgress(action);
			}

			@Override
			public void onFailed(int error, String description) {
				Logger.log(TAG, "submitAnswer onFailed errorCode = " + error
						+ " errorDescription = " + description);
				mLoadingDialog.dismiss();
				// On a submit, a failed save just stops the chain with a toast. On an exit, a
				// dialog offers to finish without saving or to retry from the first unsaved
				// answer.
				if (action == ACTION_SUBMIT) {
					CustomToast.showError(context, error, description, 2000);
				} else if (action == ACTION_EXIT) {
					MessageBox.Command exitCommand = new MessageBox.Command() {
						@Override
						public void commandHandler() {
							finish();
						}
					};
					MessageBox.Command retryCommand = new MessageBox.Command() {
						@Override
						public void commandHandler() {
							updateVideoProgress(ACTION_EXIT);
						}
					};
					MessageBox.createDialog(context, "", "", "", "",
							exitCommand, retryCommand);
				}
			}
		});
	}

	/**
	 * Opens ReportActivity with the paper extras and finishes this screen; mNeedFinishFinishAnim
	 * is set to false before finish is called.
	 */
	private void updateIndexText() {
		Intent intent = new Intent(this, ReportActivity.class);
		intent.putExtra("origin", 1);
		intent.putExtra("categoryType", 6);
		intent.putExtra("subjectId", subjectId);
		intent.putExtra("homeworkId", getIntent().getStringExtra("homeworkId"));
		intent.putExtra("paperId", getIntent().getStringExtra("paperId"));
		intent.putExtra("realpaperId", getIntent().getStringExtra("realpaperId"));
		intent.putExtra("totalCount", getIntent().getIntExtra("totalCount", 0));
		intent.putExtra("type", getIntent().getStringExtra("type"));
		startActivity(intent);
		mNeedFinishFinishAnim = false;
		finish();
	}

	/**
	 * Asks for recommended topic packages for the homework. A non-empty list opens
	 * ErrorTopicsActivity with the wrong-answer count; an empty list falls back to committing the
	 * paper. On a request failure, a toast is shown and the screen stays open.
	 */
	private void showErrorAndFinish(final int wrongNum) {
		// 跳到错题练习页面
		AppEngine.getInstance().getNetworkManager()
				.getRecTopicPackages(getIntent().getStringExtra("homeworkId")//课后作业id
						, new NetworkCallbacks.SuccessListener() {
							@Override
							public void onSuccess(Object response) {
								mLoadingDialog.dismiss();
								topicPackage = TopicPackageParser.parseTopicPackage((response.toString()));
								if (topicPackage != null && topicPackage.getTopicList() != null && topicPackage.getTopicList().size() > 0) {
									Intent intent = new Intent();
									intent.putExtra("origin", 1);
									intent.putExtra("categoryType", 6);
									intent.putExtra("subjectId", subjectId);
									intent.putExtra("homeworkId", getIntent().getStringExtra("homeworkId"));
									intent.putExtra("paperId", getIntent().getStringExtra("paperId"));
									intent.putExtra("realpaperId", getIntent().getStringExtra("realpaperId"));
									intent.putExtra("totalCount", getIntent().getIntExtra("totalCount", 0));
									intent.putExtra("type", getIntent().getStringExtra("type"));
									intent.putExtra("question", topicPackage);
									intent.putExtra("wrongnum",wrongNum);
									// Any "from" extra, whatever its value, is forwarded as
									// "pocket".
									if(getIntent().hasExtra("from")){
										intent.putExtra("from", "pocket");
									}
									ErrorTopicsActivity.startWithIntent(RecommendationErrorActivity.this, intent);
									finish();
								} else {
									// The loading dialog was dismissed above and is shown again by
									// initOrientationListener while the paper is committed.
									initOrientationListener();
								}
							}

							@Override
							public void onFailed(int error, String description) {
								CustomToast.show(RecommendationErrorActivity.this, description, 1);
								mLoadingDialog.dismiss();
							}
						});
	}

	/**
	 * Sends two requests built from accessories[index]. The save request reports to callback; the
	 * practice statistic is sent without any result handling, and only when timing data exists.
	 */
	private void submitTopicAnswer(int index,
								   NetworkCallbacks.SuccessListener callback) {
		NetworkManager mgr = (NetworkManager) AppEngine.getInstance()
				.getManager((byte) 1);
		mgr.saveVacationHomeworkOne(toggleCollect(index), callback);

		UserTopicPracticeInfo practiceInfo = formatTwoDigits(index);
		Logger.log(TAG, practiceInfo.toString());
		// formatTwoDigits leaves answerTime null when the entry has no time records, so no
		// statistic is sent for it.
		if (practiceInfo.getAnswerTime() != null) {
			mgr.reportPracticeStat(
					UserManager.getInstance().getToken(),
					practiceInfo.getTopicSetId(),
					practiceInfo.getTopicSetType(),
					practiceInfo.getTopicId(),
					practiceInfo.getTopicSort(),
					practiceInfo.getSmallTopicSort(),
					practiceInfo.getAnswer(),
					practiceInfo.getAnswerTime(),
					practiceInfo.getModuleName(),
					practiceInfo.getLogType(),
					practiceInfo.getCreateTime(),
					practiceInfo.getSkipOver(),
					practiceInfo.getSkipOut());
		}
	}

	/**
	 * Asks for page 1 with a page size equal to the "totalCount" extra, so the whole paper comes
	 * in one page; without that extra the page size is 0. realpaperId is set only when the extra
	 * is present.
	 */
	private VactionHomeworkTopicsModel showAnswerSheet() {
		Intent intent = getIntent();
		VactionHomeworkTopicsModel model = new VactionHomeworkTopicsModel();
		model.setToken(UserManager.getInstance().getToken());
		model.setSubjectId(intent.getStringExtra("subjectId"));
		model.setHomeworkId(intent.getStringExtra("homeworkId"));
		model.setPaperId(intent.getStringExtra("paperId"));
		if (intent.hasExtra("realpaperId")) {
			model.setmRealPaperID(intent.getStringExtra("realpaperId"));
		}
		model.setPageIndex(1);
		model.setPageSize(intent.getIntExtra("totalCount", 0));
		model.setGetRawHtml(false);
		model.setGetUserAnswer(true);
		model.setGetSecret(true);
		return model;
	}

	/**
	 * Builds the save request for entry i. topicSort is the 1-based position in accessories, and
	 * subTopicSort is the 1-based accessory index.
	 */
	private VacationHomeworkSavaOneModel toggleCollect(int i) {
		AccessoryInfo accessoryInfo = accessories.get(i);
		Intent intent = getIntent();
		VacationHomeworkSavaOneModel model = new VacationHomeworkSavaOneModel();
		if (!TextUtils.isEmpty(accessoryInfo.getUserAnswerModel().getText())) {
			HomeworkReport.report2("");
		}
		if (accessoryInfo.getUserAnswerModel().getPicList() != null
				&& accessoryInfo.getUserAnswerModel().getPicList().size() > 0) {
			HomeworkReport.report2("");
		}
		model.setAnswer(accessoryInfo.getUserAnswerModel());
		model.setTopicId(accessoryInfo.getTopicId());
		model.setSubTopicSort(accessoryInfo.getAccessoryIndex() + 1);
		model.setTopicSort(i + 1);
		model.setTopicType("");
		// Adds the time since the latest resume without changing costTime, then converts
		// milliseconds to seconds. Example: costTime 42000 plus 8000 ms since resume gives 50.
		model.setCostTime((int) (costTime + (System.currentTimeMillis() - resumeTime)) / 1000);
		model.setToken(UserManager.getInstance().getToken());
		model.setSubjectId(intent.getStringExtra("subjectId"));
		model.setHomeworkId(intent.getStringExtra("homeworkId"));
		model.setPaperId(intent.getStringExtra("paperId"));
		return model;
	}

	/**
	 * Builds the practice statistic for entry i. TopicSetId is the literal text "null".
	 */
	private UserTopicPracticeInfo formatTwoDigits(int i) {
		UserTopicPracticeInfo practiceInfo = new UserTopicPracticeInfo();
		AccessoryInfo info;
		// number of topics up to and including index i
		int count = 0;
		// Counts entries with accessory index 0 up to i, which gives the number of the main
		// question entry i belongs to. Example: indexes [0,1,0,0,1] with i=4 count j=0,2,3, giving
		// topicSort "3" and smallTopicSort "2".
		for (int j = 0; j <= i; j++) {
			info = accessories.get(j);

			if (info.getAccessoryIndex() == 0) {
				count += 1;
			}
		}
		info = accessories.get(i);
		practiceInfo.setTopicSetId("null");
		practiceInfo.setTopicSetType("Homework");
		practiceInfo.setTopicId(info.getTopicId());
		practiceInfo.setTopicSort(String.valueOf(count));
		practiceInfo.setSmallTopicSort(String.valueOf(info
						.getAccessoryIndex() + 1));

		UserTopicPracticeAnswerInfo answerInfo = convertAnswer(info.getUserAnswerModel());
		practiceInfo.setAnswer(answerInfo.toJsonString());
		// An empty or missing time list leaves answerTime null, which tells submitTopicAnswer to
		// skip the statistic.
		if (info.getTimeList() == null || info.getTimeList().size() == 0) {
			practiceInfo.setAnswerTime(null);
		} else {
			practiceInfo.setAnswerTime(new Gson().toJson(info
					.getTimeList()));
		}
		practiceInfo.setModuleName("Homework");
		practiceInfo.setLogType("TopicLearning");
		practiceInfo.setCreateTime(String.valueOf(AppInfo
				.getCurrTime()));
		return practiceInfo;
	}

	/**
	 * Copies the text answer and, when at least one picture exists, the URL of each picture in
	 * order. With no pictures, the picture field is left unset instead of being set to an empty
	 * list.
	 */
	private UserTopicPracticeAnswerInfo convertAnswer(
			VacationHomeworkSavaOneAnswerModel savaModel) {
		UserTopicPracticeAnswerInfo answerInfo = new UserTopicPracticeAnswerInfo();
		answerInfo.setText(savaModel.getText());
		if (savaModel.getPicList() != null
				&& savaModel.getPicList().size() != 0) {
			List<String> picList = new ArrayList<>();
			for (int j = 0; j < savaModel.getPicList().size(); j++) {
				picList.add(savaModel.getPicList().get(j).getUrl());
			}
			answerInfo.setPicture(picList);
		}
		return answerInfo;
	}

	@Override
	public void onSubmit() {
		answerSheetDialog.dismiss();
		updateVideoProgress(ACTION_SUBMIT);
	}

	@Override
	protected void quitPractice() {
		updateVideoProgress(ACTION_EXIT);
	}

	/**
	 * The central step of the chain. Example: with three entries where only entry 1 is unsaved,
	 * this calls submitAnswer(action, 1), whose success calls back here; backToStudy then returns
	 * -1 and the action's final step runs.
	 */
	private void updateVideoProgress(int action) {
		int i = backToStudy();
		if (i < 0) {
			if (action == ACTION_SUBMIT) {
				int wrongNum = showDraftPaper();
				// No wrong choice answers means the paper is committed at once; otherwise the
				// recommended wrong-question practice is fetched first.
				if (wrongNum == 0) {
					initOrientationListener();
				} else {
					showErrorAndFinish(wrongNum);
				}
			} else if (action == ACTION_EXIT) {
				mLoadingDialog.dismiss();
				finish();
			}
		} else {
			submitAnswer(action, i);
		}
	}

	/**
	 * Returns the first index below questionCount whose answer is not marked as saved, or -1 when
	 * all of them are saved; entries past questionCount are not checked.
	 */
	private int backToStudy() {
		AccessoryInfo accessoryInfo;
		for (int i = 0; i < questionCount; i++) {
			accessoryInfo = accessories.get(i);
			if (!accessoryInfo.isSubmitDone()) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Counts wrong answers among single- and multiple-choice entries only; other kinds of answer
	 * never add to the count.
	 */
	private int showDraftPaper() {
		int wrongNum = 0;
		for (int i = 0; i < questionCount; i++) {
			AccessoryInfo info = accessories.get(i);
			if (info instanceof ChoiceAccessoryInfo) {
				ChoiceAccessoryInfo choiceAccessoryInfo = (ChoiceAccessoryInfo) info;
				if (choiceAccessoryInfo.getUserAnswerIndex() != choiceAccessoryInfo.getAnswerIndex()) {
					wrongNum += 1;
				}
			} else if (info instanceof MutiChoiceAccessoryInfo) {
				MutiChoiceAccessoryInfo mutiChoiceAccessoryInfo = (MutiChoiceAccessoryInfo) info;
				// Lists of different sizes count as wrong without comparison. Example: answer
				// [0,2] against user [0] adds one. Lists of equal size are compared through
				// QuestionParser.toBitmask.
				if (mutiChoiceAccessoryInfo.getAnswerIndexArray().size() == mutiChoiceAccessoryInfo.getUserAnswerIndexArray().size()) {
					if ((QuestionParser.toBitmask(mutiChoiceAccessoryInfo.getAnswerIndexArray())) != (QuestionParser.toBitmask(mutiChoiceAccessoryInfo.getUserAnswerIndexArray()))) {
						wrongNum += 1;
					}
				} else {
					wrongNum += 1;
				}
			}
		}
		return wrongNum;
	}

	@Override
	public void onPageSelected(int arg0) {
		super.onPageSelected(arg0);
		if (accessories == null) {
			return;
		}
		if (currentIndex == accessories.size() - 1) {
			submitView.setVisibility(View.VISIBLE);
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
			layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(
					R.dimen.px100);
			viewPager.setLayoutParams(layoutParams);

		} else {
			submitView.setVisibility(View.GONE);
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
			layoutParams.bottomMargin = 0;
			viewPager.setLayoutParams(layoutParams);
		}
	}

	@Override
	public boolean onMessage(Message message) {

		if (message.what == 3007) {
			String modify = message.getData().getString("text");
			CorrectionAccessoryInfo correctionAccessoryInfo = (CorrectionAccessoryInfo) accessories
					.get(currentIndex);
			correctionAccessoryInfo.setTextUserAnswer(modify);
			handler.sendEmptyMessage(1007);
			submitTopicAnswer(currentIndex, new NetworkCallbacks.SuccessListener() {
				@Override
				public void onSuccess(Object obj) {
				}

				@Override
				public void onFailed(int error, String description) {
					CustomToast.show(context, description, 1);
				}
			});
			return true;
		}
		return false;
	}

	/**
	 * Replaces any open photo dialog and gives the new one a fresh capture path. The dismiss
	 * listener clears the field so that later calls and onDestroy never dismiss a stale dialog.
	 */
	private void goNextQuestion() {
		if (photoDialog != null) {
			photoDialog.dismiss();
			photoDialog = null;
		}
		capturePath = IMAGE_DIR + System.currentTimeMillis() + ".png";
		photoDialog = new HeadPortraitDialog(this, capturePath);
		photoDialog.setCanceledOnTouchOutside(true);
		photoDialog
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						photoDialog = null;
					}
				});
		photoDialog.show();
	}

	/**
	 * Uploads the compressed image. If the prefix is still empty, another asynchronous prefix
	 * fetch is started first. A failure shows a dialog whose command retries with the same three
	 * arguments.
	 */
	private void uploadPic(final SubjectiveAccessoryInfo picInfo,
			final String originalPath, final String imagePath) {
		Logger.log(TAG, "submitPic path = " + imagePath);
		if (TextUtils.isEmpty(imageUrlPrefix)) {
			shareQuestion();
		}
		mLoadingDialog.show("正在上传图片，请稍等...", false);
		((NetworkManager) AppEngine.getInstance().getManager((byte) 1))
				.uploadSingleFile(SERVICE_ID,
						UserManager.getInstance().getUserId(), new File(
								imagePath),
						new NetworkCallbacks.SuccessListener() {
							@Override
							public void onSuccess(Object obj) {
								if (TextUtils.isEmpty(imageUrlPrefix)) {
									// An upload that succeeds while no prefix has arrived is
									// routed to the failure branch, so the learner gets the retry
									// dialog.
									onFailed(7340033, "");
								} else {
									mLoadingDialog.dismiss();
									if (picInfo != null) {
										// Clearing the done flag makes backToStudy pick this entry
										// again, so the new picture URL is saved on the next
										// submit or exit.
										picInfo.setSubmitDone(false);
										Logger.log(TAG, "submitPic onSuccess obj = " + obj);
										Type type = new TypeToken<List<VacationDownloadUrl>>() {
										}.getType();
										List<VacationDownloadUrl> downloadUrls = new Gson()
												.fromJson((String) obj, type);
										// The answer URL is the prefix followed by the file id of
										// the first entry in the upload response list.
										picInfo.setUserAnswerUrl(imageUrlPrefix +
												downloadUrls.get(0).getFile_id());
										currentPhotoView
												.showErrorFeedback(originalPath);
									}
									CustomToast.show(context, "图片上传成功",
											2000);
								}
							}

							@Override
							public void onFailed(int error, String description) {
								Logger.log(TAG, "submitPic onFailed ");
								mLoadingDialog.dismiss();
								MessageBox
										.createDialog(
												context,
												"",
												"",
												"",
												"",
												new MessageBox.Command() {
													@Override
													public void commandHandler() {
														uploadPic(picInfo,
																originalPath,
																imagePath);
													}
												},
												null);
							}
						});
	}

	/**
	 * Stores the URL of the first returned prefix entry. A failure is only logged and leaves
	 * imageUrlPrefix unchanged.
	 */
	private void shareQuestion() {
		Logger.log(TAG, "getImageDownloadPreSuffix");
		((NetworkManager) AppEngine.getInstance().getManager((byte) 1))
				.getDownloadUrlPrefix(SERVICE_ID,
						new NetworkCallbacks.SuccessListener() {
							@Override
							public void onSuccess(Object obj) {
								Type type = new TypeToken<List<VacationDownloadPrefx>>() {
								}.getType();
								List<VacationDownloadPrefx> urlPrefxes = new Gson().fromJson(
										(String) obj, type);
								Logger.log(TAG,
										"getImageDownloadPreSuffix onSuccess url = "
												+ urlPrefxes.get(0).getUrl());
								imageUrlPrefix = urlPrefxes.get(0).getUrl();

							}

							@Override
							public void onFailed(int error, String description) {
								Logger.log(TAG,
										"getImageDownloadPreSuffix onFailed");
							}
						});
	}

	@Override
	protected void refreshLayout() {
		setMenuVisibility(View.GONE);
		answerSheetLayout.setVisibility(View.VISIBLE);
		moreLayout.setVisibility(View.VISIBLE);
	}
}
