/*
 * Shows a grid of papers for one summer homework and opens the report of any paper already
 * submitted. onResume calls loadAnswerSheet every time the screen comes to the front.
 * loadAnswerSheet reads subjectId and homeworkId from the launching intent and requests the papers
 * through the NetworkManager that loadDataBeforeView fetched. On success it parses the JSON into
 * answerSheetInfos and builds a fresh grid adapter. An empty result or a failure closes the
 * screen, but only if nothing was loaded before. onItemClick reads from the same answerSheetInfos
 * list that backs the grid.
 */
package com.iflytek.elpmobile.study.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.study.ManagerFactory;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.study.adapter.AnswerSheetGridAdapter;
import com.iflytek.elpmobile.study.entities.SummerAnswerSheetInfo;
import com.iflytek.elpmobile.study.manager.NetworkManager;

import java.util.List;

/**
 * 暑假作业答题卡
 */
public class SummerAnswerSheetActivity extends BaseActivitywithTitle implements
		AdapterView.OnItemClickListener, HeadView.HeadViewListener {

	private GridView gridView;

	private TextView titleView;

	private TextView noDataView;

	private AnswerSheetGridAdapter adapter;
	
	private String subjectId;
	
	private String homeworkId;

	private List<SummerAnswerSheetInfo> answerSheetInfos;

	private NetworkManager networkManager;
	
	private final String logTag = "SummerAnswerSheetActivity";
	
	/**
	 * The paper count fills the %S placeholder; %S uppercases its argument, which leaves the
	 * digits of a number unchanged.
	 */
	private String contentFormat = "\u8bf7\u5b8c\u6210\u4ee5\u4e0b%S\u5957\u8bd5\u9898\uff08\u7b54\u9898\u8fc7\u7a0b\u4e2d\u6309\u8fd4\u56de\u952e\u9000\u51fa\uff0c\u60a8\u7684\u7b54\u6848\u4f1a\u81ea\u52a8\u4fdd\u5b58\uff09";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();
	}

	/**
	 * headView is inherited from the base class; registering this activity as its listener routes
	 * the back arrow to onLeftViewClick.
	 */
	private void initView() {
		
		headView.setTitle("\u7b54\u9898\u5361");
		headView.setRightViewVisibility(View.GONE);
		headView.setHeadViewListener(this);
		
		titleView = (TextView) findViewById(R.id.summer_answer_sheet_title);
		noDataView = (TextView) findViewById(R.id.summer_study_sheet_nodata);

		gridView = (GridView) findViewById(R.id.summer_answer_sheet_grid);
		// A transparent selector stops the grid from drawing its default highlight behind a tapped
		// cell.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Because the load runs here and not in onCreate, the grid is fetched again whenever the
		// screen returns, for example after ReportActivity closes.
		loadAnswerSheet();
	}

	@SuppressLint("UseValueOf")
	private void loadAnswerSheet() {
		Intent intent = getIntent();
		// Each extra overwrites its field only when present; a missing one leaves the earlier
		// value, which is null on the first load.
		if(intent.hasExtra("subjectId")){
			subjectId = intent.getStringExtra("subjectId");
		}
		if(intent.hasExtra("homeworkId")){
			homeworkId = intent.getStringExtra("homeworkId");
		}
		// The loading dialog appears only while the grid is empty, so a refresh over papers
		// already shown runs without it.
		if (answerSheetInfos == null || answerSheetInfos.size() == 0) {
			mLoadingDialog.showLoading("\u6b63\u5728\u83b7\u53d6\u8bd5\u9898\u2026\u2026");
		}
		String userId = UserManager.getInstance().getToken();
		networkManager.getWorkPapers(userId, "SUMMER", subjectId, homeworkId,"ALL", new NetworkCallbacks.RequestCallback2() {

			@Override
			public void onSuccess(Object result) {
				mLoadingDialog.dismissLoading();

				if (result instanceof String) {
					answerSheetInfos = SummerAnswerSheetInfo
							.parserListFormJson((String) result);
					if (answerSheetInfos != null
							&& answerSheetInfos.size() > 0) {
						// With 3 papers the placeholder shows "3"; the extra "%" argument has no
						// matching specifier, so String.format ignores it.
						titleView.setText(String.format(contentFormat, answerSheetInfos.size(),"%"));
						// A new adapter is built on every successful load, replacing whatever the
						// grid showed before.
						adapter = new AnswerSheetGridAdapter(
								SummerAnswerSheetActivity.this, answerSheetInfos, R.layout.study_lib_summer_answer_sheet_grid_item);
						gridView.setAdapter(adapter);
					} else {
						// A list that is empty or fails to parse takes the same path as a network
						// failure, with a fixed code and empty info.
						onFailed(7340033,"");
					}
				}
			}

			@Override
			public void onFailed(final int errorCode, final String errorInfo) {
				mLoadingDialog.dismissLoading();
				// If papers are already shown, the failure is silent and the old grid stays;
				// otherwise a toast shows for 2000 ms and the activity closes.
				if (answerSheetInfos == null || answerSheetInfos.size() == 0) {
					CustomToast.showToast(SummerAnswerSheetActivity.this, errorCode,
							errorInfo, 2000);
					finish();
				}
			}

			@Override
			public void onTokenAccess(boolean success, String errorInfo) {
				Logger.d(logTag, "getWorkPapers onTokenAccess result = " + success);
				// Once the token is renewed, the whole load runs again; a failed renewal is only
				// logged.
				if (success)
					loadAnswerSheet();
			}
		});
	}

	@Override
	protected View loadContentView() {
		return LayoutInflater.from(this).inflate(R.layout.study_lib_summer_housework_answer_sheet, null);
	}

	@Override
	protected void loadDataBeforeView() {
		// The cast relies on the factory returning a NetworkManager for this key; any other type
		// would throw ClassCastException.
		networkManager = (NetworkManager) ManagerFactory.getInstance()
				.getManager((byte) 1);
	}

	@Override
	public void onLeftViewClick() {
		finish();
	}

	@Override
	public void onRightViewClick(View rightView, View expendView) {

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// The position comes from the grid, whose adapter wraps this same list, so it indexes the
		// same entry the user tapped.
		if (answerSheetInfos != null && answerSheetInfos.get(position) != null){
			SummerAnswerSheetInfo info = answerSheetInfos.get(position);
			
			info.getmPercent();
			String mSubjectId = this.subjectId;
			String homeworkId = info.getmHomeWorkId();
			String paperId = info.getmPaperId();
			info.getmStatues();
			info.getmCostTime();
			int countNum = info.getmTotalCount();
			info.getmDoneCount();
			boolean submitted = info.ismSubmitted();
			String time = info.getmSubmitTime();
		    // Only submitted papers open a report; tapping an unsubmitted paper does nothing here.
		    if(submitted){//查看读报告
		    	Intent data = new Intent();
	    		data.putExtra("origin", 1);
				data.putExtra("categoryType",5);
				data.putExtra("subjectId",mSubjectId);
				data.putExtra("homeworkId",homeworkId);
				data.putExtra("paperId",paperId);
				data.putExtra("totalCount",countNum);
				// The paper id is sent twice, under paperId and under topicSetId.
				data.putExtra("topicSetId", paperId);
				data.putExtra("submitTime", time);
				
				data.setClass(SummerAnswerSheetActivity.this, ReportActivity.class);//跳转到读报告界面
	    		startActivity(data);
				return;
		    }
		}
	}
}
