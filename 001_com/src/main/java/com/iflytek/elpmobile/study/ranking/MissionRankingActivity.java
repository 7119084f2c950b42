/*
 * Shows a challenge leaderboard for one subject. On each resume it shows a loading dialog and
 * requests the first 30 ranking entries for the subject's exam, then refills one shared
 * RankingList in place so the adapter redraws. The header's right button opens a popup with the
 * user's own rank, score, name and the total, and the rule button opens a rule dialog, with at
 * most one open at a time. The ruleDialog field tracks that dialog and is cleared on dismiss, so
 * message 22 can close it before the activity finishes.
 */
package com.iflytek.elpmobile.study.ranking;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.UiHelper;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.study.ManagerFactory;
import com.iflytek.elpmobile.study.entities.TSubjectInfor;
import com.iflytek.elpmobile.study.manager.NetworkManager;

public class MissionRankingActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "MissionRankingActivity";
	/**
	 * Intent key written by start and read back in onCreate.
	 */
	private static final String EXTRA_SUBJECT = "INTENT_SUBJECT";

	private HeadView headView;
	private ListView rankingList;
	private Button ruleButton;
	private RankPopupWindow popupWindow;
	private RankRuleDialog ruleDialog;
	
	private TSubjectInfor subjectInfo;
	private RankingList rankingData;
	private RankingAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Null if the activity was launched without this extra, and loadRanking calls
		// subjectInfo.getExamId(), so launch it through start.
		subjectInfo = (TSubjectInfor)getIntent().getSerializableExtra(EXTRA_SUBJECT);
		
		setContentView(AppResources.LayoutRes.study_lib_layout_mission_ranking_activity);
		headView = (HeadView) findViewById(AppResources.IdRes.mission_ranking_head_view);
		rankingList = (ListView) findViewById(AppResources.IdRes.mission_ranking_list);
		ruleButton = (Button) findViewById(AppResources.IdRes.mission_ranking_rule_btn);
		popupWindow = new RankPopupWindow(this);
		
		headView.setTitle("闯关排行榜");
		headView.setRightImage(AppResources.drawable.ranking_info);
		headView.setListener(new HeadView.HeadViewListener() {
			
			@Override
			public void onRightViewClick(View rightView, View rightView2) {
				showPopupWindow();
			}
			
			@Override
			public void onLeftViewClick() {
				finish();
			}
		});
		
		// This object stays the adapter's data for the life of the activity; later loads clear and
		// merge into it rather than replace it.
		rankingData = RankingList.parse("");
		adapter = new RankingAdapter(this, rankingData, subjectInfo);
		rankingList.setAdapter(adapter);
		
		ruleButton.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, so the list is reloaded after each pause, not
		// just on first open.
		mLoadingDialog.showLoading("数据获取中~");
		loadRanking(0, 30);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == AppResources.IdRes.mission_ranking_rule_btn)
		{
			showRuleDialog();
			UiHelper.ToastHelper.instance.show(this);
		}
	}
	
	@Override
	public boolean onMessage(Message message) {
		boolean ret = true;
		switch (message.what) {
		// Dismisses any open rule dialog first so it does not outlive the finishing activity.
		case 22:
			if (ruleDialog != null) {
				ruleDialog.dismiss();
				ruleDialog = null;
			}
			finish();
			break;
		default:
			ret = super.onMessage(message);
		}
		
		return ret;
	}
	
	public static void start(Context context, TSubjectInfor subject)
	{
		Intent intent = new Intent(context, MissionRankingActivity.class);
		intent.putExtra(EXTRA_SUBJECT, subject);
		
		context.startActivity(intent);
	}
	
	/**
	 * The token callback may call this method again with the same page, and each path ends by
	 * dismissing the loading dialog.
	 */
	private void loadRanking(final int pageIndex, final int pageSize){
        ((NetworkManager) ManagerFactory.getInstance().getManager((byte) 1)).getRankChallenge(UserManager.getInstance().getToken(), subjectInfo.getExamId(), pageIndex, pageSize, new NetworkCallbacks.RequestCallback2(){

			@Override
			public void onTokenAccess(boolean succ, String newToken) {
				// After a successful token callback, the same page is requested again.
				if (succ) {
					loadRanking(pageIndex, pageSize);
				} else {
					// Token renewal failed, so no retry follows; only the loading dialog is
					// closed.
					mLoadingDialog.dismissLoading();
				}
			}

			@Override
			public void onFailed(int errorCode, String description) {
				Logger.e(TAG, "getRankChallenge pageIndex=" + pageIndex
						+ " pageSize=" + pageSize
						+ " onFailed: " + errorCode + " " + description);
				CustomToast.showToast(MissionRankingActivity.this, errorCode,
						description, 0);
				mLoadingDialog.dismissLoading();

			}

			@Override
			public void onSuccess(Object object) {
				Logger.info(TAG, "getRankChallenge pageIndex=" + pageIndex
						+ " pageSize=" + pageSize
						+ " onSuccess: " + object);
				
				// Clearing before merging replaces the old entries instead of appending the new
				// page to them.
				rankingData.clear();
				rankingData.merge(RankingList.parse(object.toString()));
				adapter.notifyDataSetChanged();
				// Scrolls near the end of the list: with 30 entries the item at position 26 moves
				// to the top.
				rankingList.setSelection(rankingData.getCount()-4);
				mLoadingDialog.dismissLoading();
			}
        });
	}
	
	private void showPopupWindow(){
		RankItem item = rankingData.getSelf();
		// If the data has no entry for the current user, the header button does nothing.
		if (item != null)
		{
			popupWindow.show(item.getRank(), item.getScore(), item.getName(), rankingData.getTotal());
			
			int xOffset = (int) this.getResources().getDimension(AppResources.DimenRes.px186);
			int yOffset = (int) this.getResources().getDimension(AppResources.DimenRes.px30);
			// The negative offsets move the popup left and up from the header's right view by the
			// px186 and px30 dimensions.
			popupWindow.showAt(headView.getRightView(), -xOffset, -yOffset);
		}
	}
	
	private void showRuleDialog(){
		// Closes any dialog still open so repeated taps never stack rule dialogs.
		if (ruleDialog != null)
		{
			ruleDialog.dismiss();
			ruleDialog = null;
		}
		
		ruleDialog = new RankRuleDialog(this);
		ruleDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Clearing the field lets onMessage and the next showRuleDialog skip an already
				// closed dialog.
				ruleDialog = null;
			}
		});
		ruleDialog.show();
	}

}
