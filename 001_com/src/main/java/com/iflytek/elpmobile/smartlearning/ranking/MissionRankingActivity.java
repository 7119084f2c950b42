/*
 * Shows the mission ranking list for one subject's exam, which start() passes in the intent.
 * onCreate builds the list adapter over a placeholder RankingData. Each onResume shows a loading
 * dialog and asks the engine with id 1 for page 0 with 30 rows, handing the result to a
 * RankingRequestCallback that holds this activity. The ranking button opens a RankingDialog, and
 * at most one is kept in rankingDialog. Message 22 dismisses that dialog and finishes the
 * activity. showSelfRanking pops up the user's own rank under the header once rankingData holds an
 * entry for the user.
 */
package com.iflytek.elpmobile.smartlearning.ranking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.iflytek.elpmobile.study.entities.TSubjectInfor;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseActivity;
import com.iflytek.elpmobile.smartlearning.ui.base.HeadView;
import com.umeng.analytics.MobclickAgent;

/**
 * 闯关排行页面
 * 
 */
public class MissionRankingActivity extends BaseActivity implements
		View.OnClickListener {

	private Button rankButton;
	ListView rankingList;

	RankingDialog rankingDialog;
	RankingListAdapter rankingAdapter;
	RankingAdapterHolder rankingAdapterHolder;
	RankingData rankingData;

	private TSubjectInfor subjectInfo;
	HeadView headView;

	/**
	 * 跳转到排行榜页面
	 * 
	 * @param context
	 * @param subjectInfo
	 *            科目信息
	 */
	public static void start(Context context, TSubjectInfor subjectInfo) {
		Intent intent = new Intent(context, MissionRankingActivity.class);
		// onCreate reads this back with getSerializableExtra under the same key, so both key
		// strings must stay identical.
		intent.putExtra("INTENT_SUBJECT", subjectInfo);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestRanking calls getExamId on this value on every resume, so the activity has to be
		// started through start() with a non-null subject.
		subjectInfo = (TSubjectInfor) getIntent().getSerializableExtra(
				"INTENT_SUBJECT");
		setContentView(R.layout.ac_mission_ranking);
		headView = (HeadView) findViewById(R.id.headview);

		rankingList = (ListView) findViewById(R.id.ranking_list);
		rankButton = (Button) findViewById(R.id.ranking_button);
		rankingAdapterHolder = new RankingAdapterHolder(this);

		headView.setTitle("闯关排行榜");
		headView.setButtonImage(R.drawable.btn_head_left);
		headView.setHeadViewListener(new RankingHeadViewListener(this));

		// Gives the adapter a RankingData before any response arrives, so the list has data to
		// bind at once; the real request is made in onResume.
		rankingData = RankingData.parse("");

		rankingAdapter = new RankingListAdapter(this, rankingData, subjectInfo);
		rankingList.setAdapter(rankingAdapter);

		rankButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only the first, so coming back to the screen fetches the first
		// page again with the loading dialog shown.
		mLoadingDialog.showLoading("数据获取中~");
		requestRanking(0, 30);
	}

	@Override
	public boolean onMessage(Message message) {
		// Dismisses any open ranking dialog before finishing so its window is not left attached to
		// a finished activity; other message codes fall through to the base class.
		if (message.what == 22) {
			if (rankingDialog != null) {
				rankingDialog.dismiss();
				rankingDialog = null;
			}
			finish();
			return true;
		}
		return super.onMessage(message);
	}

	@Override
	public byte activityId() {
		return 51;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ranking_button:
			// Dismisses and drops an earlier dialog first, so repeated clicks never leave two
			// ranking dialogs on screen.
			if (rankingDialog != null) {
				rankingDialog.dismiss();
				rankingDialog = null;
			}
			rankingDialog = new RankingDialog(this);
			rankingDialog.setOnDismissListener(new RankingDialogDismissListener(this));
			rankingDialog.show();
			MobclickAgent.onEvent(this, "FD12008");
			break;

		default:
			break;
		}
	}

	/**
	 * 在标题栏下方显示自己的排名
	 */
	void showSelfRanking() {
		RankingItem selfRanking = rankingData.getSelfRanking();
		// Shows nothing when the loaded data has no entry for the current user.
		if (selfRanking != null) {
			rankingAdapterHolder.setData(selfRanking.getRank(),
					selfRanking.getName(), selfRanking.getScore(),
					rankingData.getRankingCount());
			// getDimension returns pixels as a float and the cast truncates it; for example 12.7
			// becomes 12.
			int offsetX = (int) getResources().getDimension(
					R.dimen.ranking_popup_offset_x);
			int offsetY = (int) getResources().getDimension(
					R.dimen.ranking_popup_offset_y);
			// The offsets are negated, so the popup is moved left and up from the header's right
			// view by the two dimension values.
			rankingAdapterHolder.showAt(headView.getRightView(), -offsetX,
					-offsetY);
		}
	}

	private void requestRanking(final int page, final int pageSize) {
		StudyEngine engine = (StudyEngine) EngineManager.getInstance()
				.getEngine((byte) 1);
		// The same page and pageSize go to both the request and its callback, so the callback
		// knows which slice it received.
		engine.getMissionRanking(UserInfo.getInstanceToken(), subjectInfo.getExamId(), page,
				pageSize, new RankingRequestCallback(this, page, pageSize));
	}
}
