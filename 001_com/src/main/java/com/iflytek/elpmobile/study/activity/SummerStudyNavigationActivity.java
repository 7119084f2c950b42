/*
 * Lists the summer homework entries and opens the answer sheet of the entry the user taps. The
 * base class supplies listView, noDataView, headView and the loading dialog. loadData fetches the
 * list through NetworkManager and keeps it in navigationInfos, which onItemClick also reads. A tap
 * sends the entry's subjectId, and its topicSetId under the key homeworkId, to
 * SummerAnswerSheetActivity.
 */
package com.iflytek.elpmobile.study.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.study.ManagerFactory;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.study.entities.SummerStudyNavigationInfo;
import com.iflytek.elpmobile.study.manager.NetworkManager;

import java.util.List;

/**
 * 暑假学习活动导航
 */
public class SummerStudyNavigationActivity extends BaseStudyNavigationActivity
		implements AdapterView.OnItemClickListener {

	/** 网络请求类 */
	private NetworkManager networkManager;

	private List<SummerStudyNavigationInfo> navigationInfos;

	private StudyNavigationAdapter adapter;

	private static final String logTag = "SummerStudyNavigationActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// These views are inherited fields, so their text is set only after super.onCreate has
		// run.
		noDataView.setText("\u6682\u65f6\u8fd8\u6ca1\u6709\u6536\u5230\u4f5c\u4e1a\u54e6\uff01");
		headView.setTitle("\u4f5c\u4e1a");
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// Items exist only after a non-empty load has set the adapter, and by then navigationInfos
		// is no longer null.
		if (navigationInfos.get(position) != null) {
			
			String subjectId = navigationInfos.get(position).getSubjectId();
			// The topic set id is sent under the key homeworkId, which is the key
			// SummerAnswerSheetActivity reads.
			String homeworkId = navigationInfos.get(position).getTopicSetId();
			Intent intent = new Intent(SummerStudyNavigationActivity.this,SummerAnswerSheetActivity.class);
			intent.putExtra("subjectId", subjectId);
			intent.putExtra("homeworkId", homeworkId);
			
			startActivity(intent);

		}
	}

	@Override
	protected void loadData() {
		// When a list is already shown, the loading dialog is dismissed at once, so a refresh does
		// not cover the existing entries.
		if (navigationInfos != null && navigationInfos.size() > 0) {
			mLoadingDialog.dismissLoading();
		}

		// The manager is looked up again on every call; the cast relies on the factory returning a
		// NetworkManager for this key.
		networkManager = (NetworkManager) ManagerFactory.getInstance()
				.getManager((byte) 1);

		String userId = UserManager.getInstance().getToken();
		networkManager.getNavigationList(userId, "SUMMER", "ALL",
				new NetworkCallbacks.RequestCallback2() {

					@Override
					public void onSuccess(Object result) {
						Logger.d(logTag, "getNavigationList onSuccess userId = "
								+ UserManager.getInstance().getStudentUserId());
						mLoadingDialog.dismissLoading();

						if (result instanceof String) {
							List<SummerStudyNavigationInfo> infos = SummerStudyNavigationInfo
									.parserListFormJson((String) result);
							if (infos != null
									&& infos.size() > 0) {
								// navigationInfos is replaced only by a non-empty result, so a
								// failed or empty refresh keeps the earlier entries on screen.
								navigationInfos = infos;

								adapter = new StudyNavigationAdapter(
										SummerStudyNavigationActivity.this,
										navigationInfos, R.layout.study_lib_study_nav_list_item);
								listView.setAdapter(adapter);
							} else {
								// An empty or unparsable list is handled as a failure, with a
								// fixed code and empty info.
								onFailed(7340033,"");
							}
						}
					}

					@Override
					public void onFailed(final int errorCode,
							final String errorInfo) {
						mLoadingDialog.dismissLoading();
						// The empty-state text appears only if no list was ever loaded; a failed
						// refresh leaves the shown list alone.
						if (navigationInfos == null
								|| navigationInfos.size() == 0) {
							noDataView.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onTokenAccess(boolean success,
							final String errorInfo) {
						// After the token is renewed the request runs again in full; a failed
						// renewal leaves the screen as it is.
						if (success) {
							loadData();
						}
					}
				});
	}

	@Override
	public void onLeftViewClick() {
		finish();
	}

	@Override
	public void onRightViewClick(View rightView, View expendView) {

	}

}
