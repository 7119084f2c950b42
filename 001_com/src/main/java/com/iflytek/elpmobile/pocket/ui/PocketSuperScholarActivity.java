/*
 * Shows a paged grid of top-student entries, filtered by a chosen grade, and gates the
 * photo-upload page on a purchase check. On creation it fetches the purchase result quietly into
 * the tag of superScholarImage, then makes the no-argument requestGrades call after setting
 * gradeUrl. Choosing a grade resets paging; PagedListController then calls onRefresh or
 * onLoadMore, TopStudentRequest loads the page, and requestCallback passes the response to
 * handleScholarResponse. Message 20003 defers a refresh until the next resume; message 20012
 * reloads at once.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.helper.TopStudentRequest;
import com.iflytek.elpmobile.pocket.manager.PagedListController;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.CourseApi;
import com.iflytek.elpmobile.pocket.ui.adapter.SuperScholarAdapter;
import com.iflytek.elpmobile.pocket.ui.model.SuperScholarInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 超级学霸界面
 */
public class PocketSuperScholarActivity extends BaseGradeSelectActivity implements View.OnClickListener,
	PagedListController.PageLoadListener {

	/**
	 * The open event is logged only when a context was given and the page was started.
	 */
	public static final void start(Context context) {
		if (context != null) {
			Intent intent = new Intent();
			intent.setClass(context, PocketSuperScholarActivity.class);
			context.startActivity(intent);
			EmbedLogReporter.logXuebaOpen();
		}
	}

	private PagedListController dataPageManager = null;
	private SuperScholarAdapter scholarAdapter = null;
	private TopStudentRequest scholarPresenter = null;
	/**
	 * Set by message 20003 and used once in onResumeActivity, then cleared.
	 */
	private boolean pendingRefresh = false; // 重新回到界面后是否刷新数据列表
	/**
	 * Its tag holds the raw purchase-check response string and serves as a cached answer for
	 * initSpinner.
	 */
	private ImageView superScholarImage; // 超级学霸展示图标

	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_pocket_super_scholar);
		super.centerPopup = true;
		gradeUrl = "https://www.service.example/apppocket/topStudent/getGrades";
		createPageLoadingView();
		findViewById(R.id.txt_head_title).setOnClickListener(this); /* 我的超级学霸 */
		superScholarImage = (ImageView) findViewById(R.id.show_super_scholar); /* 超级学霸展示 */
		superScholarImage.setOnClickListener(this);
		dataPageManager = new PagedListController(this);
		dataPageManager.setPageLoadListener(this);
		dataPageManager.setEmptyPromptRes(R.string.str_p_no_super_scholar_record, R.string.str_request_data_failure);
		scholarAdapter = new SuperScholarAdapter(this);
		dataPageManager.setGridAdapter(scholarAdapter);
		scholarPresenter = new TopStudentRequest(this);
		scholarPresenter.setListener(requestCallback);
		// A quiet fetch with no overlay, so the tag is usually ready before the user taps the
		// image.
		requestGrades(false);
		showPageLoading();
		requestGrades();
	}

	/**
	 * true means a user tap: an overlay is shown, and on success initSpinner runs again so the tap
	 * continues with the fresh tag. On failure the tag stays unchanged.
	 */
	private void requestGrades(final boolean showLoading) {
		if (showLoading) {
			showLocalLoading(getString(R.string.str_p_opering_text));
		}
		CourseApi.getTopStudentConsume(this, showLoading, new BaseRequest.RequestListener() {
			@Override
			public void onRequestSuccess(BaseRequest source, String result) {
				superScholarImage.setTag(result);
				if (showLoading) {
					stopLocalLoading();
					initSpinner();
				}
			}

			@Override
			public void onRequestFailure(BaseRequest source, int statusCode, String desp) {
				if (showLoading) {
					stopLocalLoading();
				}
			}
		});
	}

	@Override
	public void onResumeActivity() {
		// 从不同的Activity回到本页面时刷新页面(重新获取数据)
		if (pendingRefresh) {
			pendingRefresh = false;
			/* 刷新超级学霸展示 */
			requestGrades(false);
			requestGrades();
		}
	}

	@Override
	protected void onGradeSelected(int position) {
		String gradeCode = getSelectedGradeCode();
		// The grade code is set before reloadPage so the first page request already uses the new
		// grade.
		scholarPresenter.setGradeCode(gradeCode);
		scholarAdapter.clear();
		dataPageManager.resetPaging();
		dataPageManager.reloadPage();
	}

	@Override
	public void onClick(View v) {
		// Tourist users are stopped here for both actions.
		if (CommonUtils.checkTouristAndPrompt(this)) {
			return;
		}
		int id = v.getId();
		if (R.id.show_super_scholar == id) {
			initSpinner();
		} else if (R.id.txt_head_title == id) {
			// 我的超级学霸
			PocketMySuperScholarActivity.start(this);
			EmbedLogReporter.onMySuperScholarClick();
		}
	}

	private void initSpinner() {
		// With no String tag yet, the purchase check is fetched with an overlay and the decision
		// is made again afterwards.
		if (superScholarImage.getTag() instanceof String) {
			// parseBoolean is true only for "true" in any letter case; for example "1" or a JSON
			// body leads to the not-purchased dialog.
			if(Boolean.parseBoolean((String) superScholarImage.getTag())) {
				// 已购买课程
				PocketSunPhotoActivity.start(this);
				EmbedLogReporter.onSunPhotoOpen();
			} else{
				// Cancel has no command; the confirm button opens PocketMainActivity.
				MessageBox.createDialog(this,getString(R.string.str_p_kindly_reminder),getString(R.string.str_p_cancel),getString(R.string.str_p_go_to_see),getString(R.string.str_p_has_not_buy_course_prompt), null, new MessageBox.Command() {
					@Override
					public void commandHandler() {
						PocketMainActivity.start(PocketSuperScholarActivity.this);
					}
				});
			}
		} else {
			requestGrades(true);
		}
	}

	/**
	 * Expects a JSON object with a "list" array. A missing key gives "", which Gson parses to
	 * null. Both parse errors and a null result show a toast and report a failed page with 0
	 * items, from the finally block.
	 */
	private void handleScholarResponse(String result) {
		List<SuperScholarInfo> scholars = null;
		try {
			JSONObject o = new JSONObject(result);
			String list = o.optString("list");
			Gson gson = new Gson();
			scholars = gson.fromJson(list, new TypeToken<List<SuperScholarInfo>>(){}.getType());
		} catch (JsonSyntaxException e) {
			ThrowableExtension.printStackTrace(e);
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		} finally {
			if (scholars == null) {
				CommonUtils.showParseErrorToast(this);
				dataPageManager.onRequestFinished(false, 0);
			} else {
				CommonUtils.loadPagedList(this, scholars, scholarAdapter, dataPageManager);
			}
		}
	}

	@Override
	public void onRefresh(int pageIndex) {
		// Refresh and load-more both call loadPage with the page index chosen by the controller.
		scholarPresenter.loadPage(pageIndex);
	}

	@Override
	public void onLoadMore(int pageIndex) {
		scholarPresenter.loadPage(pageIndex);
	}

	@Override
	public void onPauseActivity() {

	}

	@Override
	public void onDestroyActivity() {

	}

	@Override
	public void onFragmentMessage(int msgType, Object... params) {

	}

	@Override
	public boolean onMessage(Message message) {
		// Always returns false; 20012 comes from PocketSunPhotoActivity.openSuperScholar.
		if (message != null) {
			switch (message.what) {
				case 20003:
					pendingRefresh = true;
					break;
				case 20012:
					dataPageManager.reloadPage();
					break;
			}
		}
		return false;
	}

	/**
	 * One listener serves every page load; a network failure reports a failed page with 0 items,
	 * just like a parse failure.
	 */
	private BaseRequest.RequestListener requestCallback = new BaseRequest.RequestListener() {
		@Override
		public void onRequestSuccess(BaseRequest source, String result) {
			handleScholarResponse(result);
		}

		@Override
		public void onRequestFailure(BaseRequest source, int statusCode, String desp) {
			dataPageManager.onRequestFinished(false, 0);
		}
	};
}
