/*
 * Shows questions that come from shared content, reusing the base question screen. The extendData
 * extra holds topic ids and a subject id separated by a "[divide]" marker. Once the pager is
 * ready, those topics are fetched over the network and passed to the base handler as message 1002
 * on success or 1004 on failure. A subjective question can attach a photo: a PhotoDialog targets a
 * timestamped file under IMAGE_DIR, and onActivityResult shows the result in the question view
 * that asked for it. The upload and submit hooks do nothing here.
 */
package com.iflytek.elpmobile.study.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.PhotoDialog;
import com.iflytek.elpmobile.framework.utils.ImageUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.study.AppConstants;
import com.iflytek.elpmobile.study.ManagerFactory;
import com.iflytek.elpmobile.study.assignment.ui.study.BaseQuestionActivity;
import com.iflytek.elpmobile.study.assignment.ui.study.view.SubjectiveQtContentView;
import com.iflytek.elpmobile.study.manager.NetworkManager;
import com.umeng.analytics.MobclickAgent;

public class SharedStudyActivity extends BaseQuestionActivity {

	private static final String TAG = "SharedStudyActivity";

	public static final String IMAGE_DIR = AppConstants.BASE_DIR + "/summary_homework_images/";

	private String extendData;
	private String ids;

	private String imagePath;

	private SubjectiveQtContentView contentView;

	private PhotoDialog dialog;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Assigned after super.onCreate returns.
		this.activityType = ActivityType.CardStudy;
	}

	@Override
	protected void initViews() {
		super.initViews();

		Intent intent = getIntent();
		if (intent.hasExtra("extendData")) {
			extendData = intent.getStringExtra("extendData");
			// The brackets are escaped because split takes a regex. For example, "a1[divide]s9"
			// gives ids "a1" and subjectId "s9". With any other number of parts, ids stays null
			// and subjectId keeps its inherited value.
			String[] dataArray = extendData.split("\\[divide\\]");
			if (dataArray.length == 2) {
				ids = dataArray[0];
				subjectId = dataArray[1];
			}
		}
	}

	@Override
	protected void onQuestionsLoaded() {
		moreButton.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onPagerReady() {
		// Wraps ids in a quoted, bracketed list, for example "a1" becomes "['a1']".
		String historyIds = String.format("['%s']", ids);
		NetworkManager networkManager = (NetworkManager)ManagerFactory.getInstance().getManager((byte) 1);
		networkManager.getTopicsByIds(historyIds, UserManager.getInstance().getToken(), new NetworkCallbacks.RequestCallback2() {

			@Override
			public void onTokenAccess(boolean success, String newToken) {
				if (success) {
					// After a successful token refresh, the whole request is sent again; a failed
					// refresh does nothing.
					onPagerReady();
				}
			}

			@Override
			public void onSuccess(Object obj) {
				// Only a String response is parsed; any other type is ignored and sends no
				// message.
				if (obj instanceof String) {
					questions = questionSerializer.parseQuestions((String)obj);
					handler.sendEmptyMessage(1002);
				}
			}

			@Override
			public void onFailed(int statusCode, String errorMsg) {
				// The HTTP status code travels to the handler in arg1.
				Message.obtain(handler, 1004, statusCode, 0).sendToTarget();
			}

		});
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SharedStudyActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SharedStudyActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void updateUploadState(int uploadState, boolean forceSubmit) {

	}

	@Override
	public void onAddAnswerImage(SubjectiveQtContentView qtView) {
		super.onAddAnswerImage(qtView);
		// Remembers the view that asked, so onActivityResult knows where to show the image.
		this.contentView = qtView;
		showPhotoDialog();
	}

	@Override
	public void onSubmitConfirmed() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.debug(TAG, "onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);

		// Results are ignored unless they succeeded and a question view has been recorded.
		if (resultCode == RESULT_OK && contentView != null) {
			switch (requestCode) {
			// Request 2000 takes its source path from the returned intent. Request 2001 uses
			// imagePath as both the source and the target.
			case 2000:
				if (data != null) {
					String sourceImagePath = ImageUtils.getImagePath(this, data);
					contentView.showAnswerImage(sourceImagePath, imagePath);
				}
				break;
			case 2001:
				contentView.showAnswerImage(imagePath, imagePath);
				break;
			}
		}
	}

	private void showPhotoDialog() {
		// Only one dialog is open at a time. Each opening gets a new millisecond timestamped path,
		// and the dismiss listener clears the field.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}

		imagePath = IMAGE_DIR + System.currentTimeMillis() + ".png";
		dialog = new PhotoDialog(this, imagePath);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				dialog = null;
			}

		});
		dialog.show();
	}

}
