/*
 * Shows the student's PK challenge record: win and loss bars with a like count, then a list built
 * from two halves, the student's own side and the rival side, that load separately. Each resume
 * resets the load state and requests user stats. Only when stats arrive are the PK data and the
 * result list requested. The two halves report through their own callbacks and are merged into
 * pkData once both have answered, whether loaded or failed. Results then update pkData and can
 * rebuild the list, and a tap on a row opens a dialog or another screen depending on that row's
 * state.
 */
package com.iflytek.elpmobile.study.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.user.StuUserInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.framework.ui.widget.ConfirmDialog;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.framework.utils.helper.ToastHelper;
import com.iflytek.elpmobile.study.ManagerFactory;
import com.iflytek.elpmobile.study.adapter.PKStateAdapter;
import com.iflytek.elpmobile.study.common.PKDealType;
import com.iflytek.elpmobile.study.common.PKRequestManager;
import com.iflytek.elpmobile.study.common.PKResultData;
import com.iflytek.elpmobile.study.constant.StudyConstants;
import com.iflytek.elpmobile.study.db.PkCacheManager;
import com.iflytek.elpmobile.study.entities.PKResult;
import com.iflytek.elpmobile.study.manager.DBManager;
import com.iflytek.elpmobile.study.model.PKState;
import com.iflytek.elpmobile.study.model.PKStateViewItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class PKStateActivity extends BaseActivitywithTitle
		implements AdapterView.OnItemClickListener, HeadView.HeadViewListener, PKRequestManager.StatsErrorCallback,
		PKRequestManager.PkResultCallback, PKRequestManager.UserStatsCallback, PKRequestManager.PkDataCallback {

	//PK结果对象
	private PKResultData pkData;
	
	//对方结果对象
	private PKResultData rivalData;
	
	//自己的结果对象
	private PKResultData selfData;
	
	//加载PK战况的相关参数。
	private int rivalState = 0;
	/**
	 * selfState and rivalState: 0 means waiting, 1 means loaded, 2 means failed. Each load resets
	 * them to 0, so the merge waits until both sides have answered again.
	 */
	private int selfState = 0;
	/**
	 * Stays true until the first refresh that has data, so the unhandled-invite alert appears at
	 * most once per activity instance, not once per resume.
	 */
	private boolean firstLoad = true;
	
	/**
	 * A string literal used as the monitor that wraps every show and dismiss call on the loading
	 * dialog.
	 */
	private final String dialogLock = "dialogLocker";

	//数据库相关对象
	private PkCacheManager pkCacheTable;

	public static void launch(Context context) {
		Intent intent = new Intent(context, PKStateActivity.class);
		// NEW_TASK lets the screen start from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	@Override
	protected void loadDataBeforeView() {
		// This cache table is read in refreshList to flag completed PKs as new. It is set up here,
		// together with the presenter, before any view or resume callback uses them.
		pkCacheTable = (PkCacheManager)((DBManager)((ManagerFactory.getInstance()).getManager((byte)2))).getTable("PKCacheTable");
		pkPresenter = new PKRequestManager();
	}
	
	@Override
	protected View loadContentView() {
		return LayoutInflater.from(this).inflate(R.layout.study_lib_pk_state_layout, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		ToastHelper.pk.onPkStateCreate(this);
	}
	
	private List<PKStateViewItem> viewItems;
	private PKStateAdapter listAdapter;
	private PKRequestManager pkPresenter;
	private TextView successNumText;
	private TextView failNumText;
	private TextView likeNumText;
	private LinearLayout successProgressLayout;
	private LinearLayout failProgressLayout;
	private ImageView successProgressImg;
	private ImageView failProgressImg;
	private ImageView selfHeadPortrait;
	private ListView pkStateList;
	private RelativeLayout noDataLayout;
	private DisplayImageOptions avatarOptions = null;
	
	private void initViews() {
		//头部
		headView.setTitle("我的战况");
		headView.setRightViewVisibility(View.GONE);
		headView.setListener(this);
		
		
		successNumText = (TextView) findViewById(R.id.pk_success_num_txt);
		successProgressLayout = (LinearLayout) findViewById(R.id.pk_state_success_progress_layout);
		successProgressImg = (ImageView) findViewById(R.id.pk_state_success_progress_img);
		failNumText = (TextView) findViewById(R.id.pk_fail_num_txt);
		failProgressLayout = (LinearLayout) findViewById(R.id.pk_state_fail_progress_layout);
		failProgressImg = (ImageView) findViewById(R.id.pk_state_fail_progress_img);
		likeNumText = (TextView) findViewById(R.id.pk_like_num_txt);
		selfHeadPortrait = (ImageView) findViewById(R.id.pk_self_head_portrait);
		avatarOptions = ImageLoader2.getDisplayOptions(StudyConstants.DEFAULT_AVATAR);
		String userIcon = UserManager.getInstance().getStudentInfo().getUserInfo().getAvatar();
		ImageLoader.getInstance().displayImage(userIcon, selfHeadPortrait, avatarOptions);
		selfHeadPortrait.setFocusable(true);
		selfHeadPortrait.setFocusableInTouchMode(true);
		selfHeadPortrait.requestFocus();
		pkStateList = (ListView) findViewById(R.id.pk_state_list);
		pkStateList.setOnItemClickListener(this);
		
		noDataLayout = (RelativeLayout) findViewById(R.id.pk_state_nodata_layout);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PKStateActivity");
		MobclickAgent.onResume(this);
		
		// Reloads on every resume, so coming back from the question or result screens refreshes
		// the record.
		loadPkData();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PKStateActivity");
		MobclickAgent.onPause(this);
	}
	
	private void loadPkData() {
		showLoading("正在加载", true);
		selfState = 0;
		rivalState = 0;
		// Starts the chain. PK data and results are only requested from onPkInfoLoaded, so a stats
		// error ends the load with just a toast.
		pkPresenter.requestUserStats((PKRequestManager.UserStatsCallback) this);
	}
	
	@Override
	public void onLeftViewClick() {
		finish();
	}

	@Override
	public void onRightViewClick(View v, View showView) {
	}

	@Override
	public void onPkInfoLoaded(StuUserInfo user, int likes, int wins, int loses) {
		// Keeps the weight sum from being zero. For 3 wins and 1 loss the sum is 4, so the win bar
		// fills 3/4 and the loss bar fills 1/4. With 0 and 0 the sum is 1, both weights are 0, and
		// both bars keep the progress background.
		int progressSum = (wins + loses == 0 ? 1 : (wins + loses));
		successNumText.setText(wins + "/胜利");
		successProgressLayout.setWeightSum(progressSum);
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.MATCH_PARENT, wins);
		successProgressImg.setLayoutParams(layoutParam);
		// Wins equal the sum only when there are no losses and at least one win. In that case the
		// bar is full and takes the complete background.
		if (wins == progressSum)
			successProgressImg
					.setImageResource(R.drawable.pk_state_success_complete_bg);
		else
			successProgressImg
					.setImageResource(R.drawable.pk_state_success_progress_bg);
		failNumText.setText("失败/" + loses);
		failProgressLayout.setWeightSum(progressSum);
		layoutParam = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT, loses);
		failProgressImg.setLayoutParams(layoutParam);
		if (loses == progressSum)
			failProgressImg.setImageResource(R.drawable.pk_state_fail_complete_bg);
		else
			failProgressImg.setImageResource(R.drawable.pk_state_fail_progress_bg);
		likeNumText.setText(String.valueOf(likes));

		// These two requests are sent back to back. PK data answers through the self and rival
		// callbacks, and results answer through onResultLoaded or onResultFailed.
		pkPresenter.requestPkData((PKRequestManager.PkDataCallback)PKStateActivity.this);
		pkPresenter.requestPkResults((PKRequestManager.PkResultCallback)PKStateActivity.this);
	}

	@Override
	public void onStatsError(int errorId, String error) {
		dismissLoading();
		showToast(errorId);
	}

	@Override
	public void onSelfDataLoaded(PKResultData result) {
		selfState = 1;
		// The state is set before the data field on purpose. checkBothReady only dismisses the
		// dialog, and tryCreateResult runs after the data is stored.
		checkBothReady();
		selfData = result;
		tryCreateResult();
	}

	@Override
	public void onSelfDataFailed(int errorId, String error) {
		// A failure still counts as an answer (state 2), so the merge and the dismissal go ahead
		// with one side missing. That side passes whatever the field last held, which is null if
		// it never loaded.
		selfState = 2;
		checkBothReady();
		tryCreateResult();
	}

	@Override
	public void onRivalDataLoaded(PKResultData result) {
		rivalState = 1;
		checkBothReady();
		rivalData = result;
		tryCreateResult();
	}

	@Override
	public void onRivalDataFailed(int errorId, String error) {
		rivalState = 2;
		checkBothReady();
		tryCreateResult();
	}

	@Override
	public void onResultLoaded(PKResult result) {
		dismissLoading();
		// The list is rebuilt only when updateResult returns true.
		if (pkData.updateResult(result)) refreshList();
	}

	@Override
	public void onResultFailed(int errorId, String error) {
		dismissLoading();
		showToast(errorId);
	}

	private void showToast(int resultCode) {
		CustomToast.show(this, resultCode, null, 2000);
	}
	
	private void checkBothReady() {
		if(selfState > 0 && rivalState > 0) {
			dismissLoading();
		}
	}
	
	private void tryCreateResult() {
		if(selfState > 0 && rivalState > 0) {
			// Both states must be nonzero, so this merge runs once per load, on whichever callback
			// answers second.
			pkData = PKResultData.merge(rivalData, selfData);
			refreshList();
		}
	}

	private void refreshList() {
		if(pkData != null && pkData.hasData()) {
			pkStateList.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);
			if(firstLoad) {
				showUnhandledInvite();
				firstLoad = false;
			}
			// A new item list and adapter are built on every refresh, so new flags set or cleared
			// earlier are lost and worked out again from the cache.
			viewItems = PKStateViewItem.getPKStateItemInfoListByPKResultDataAll(pkData);
			listAdapter = new PKStateAdapter(this, viewItems, R.layout.study_lib_pk_state_listview_item);
			pkStateList.setAdapter(listAdapter);

			// 手动设置新完成未查看PK结果的新消息
			for (PKStateViewItem pkStateViewItem : viewItems) {
				// Only non-title rows in the complete state that have a cache entry for their PK
				// id are flagged as new.
				if(pkStateViewItem.getState() ==  PKState.complete && !pkStateViewItem.isTitle()) {
					if(pkCacheTable.getCache(pkStateViewItem.getPkResult().getPkId()) != null) {
						pkStateViewItem.setNew(true);
					}
				}
			}
			// The flags change after setAdapter, so the adapter is notified to redraw.
			listAdapter.notifyDataSetChanged();
		} else {
			pkStateList.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void showUnhandledInvite() {
		List<PKResult> unhandledPKResults = pkData.getUnhandledResults();
		if(unhandledPKResults != null && unhandledPKResults.size() > 0) {
			ConfirmDialog.showAlert(this, "您还有未处理的PK邀请，处理后才能发起新的PK~", "知道了", null);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		final PKStateViewItem item = viewItems.get(position);
		if(!item.isTitle()) {
			// This clears the flag on the in-memory item only. The cache entry is not touched
			// here.
			item.setNew(false); // 清除新消息标记
			switch (item.getState()) {
			case selfnohandle:
				showChallengeDialog(item);
				break;
			case selfnocomplete:
				openQuestion(item);
				break;
			case rivalnocomplete:
				openResult(item.getPkResult());
				break;
			case complete:
				openResult(item.getPkResult());
				break;
			}
		}
	}

	/**
	 * The refuse handler shows loading and sends a Refuse deal with this activity as the callback.
	 * The accept handler opens the question screen. Both clear notifications.
	 */
	private void showChallengeDialog(final PKStateViewItem item) {
		ConfirmDialog.showConfirm(this, "提示", "拒绝", "接受挑战", item.getPkResult().getChallengerName() + "向你发起PK挑战！\n挑战内容：" + item.getPkResult().getPkContent(),
				new ConfirmDialog.CommandHandler() {
					@Override
					public void commandHandler() {
						showLoading("正在处理", true);
						pkPresenter.dealPk(item.getPkResult().getPkId(), PKDealType.Refuse.name(), PKStateActivity.this);
						cancelNotifications();
					}
				},
				new ConfirmDialog.CommandHandler() {
					@Override
					public void commandHandler() {
						openQuestion(item);
						cancelNotifications();
					}
				});
	}

	private void cancelNotifications() {
		NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted, not just the one for this PK.
        notificationManager.cancelAll();
	}

	private void openQuestion(final PKStateViewItem item) {
		PKQuestionActivity
		.start(PKStateActivity.this,
				item.getPkResult().getPkId(), item
						.getPkResult().getPkContent(), item
						.getPkResult().getPkSubjectId());
	}

	private void openResult(PKResult result) {
		Intent intent = new Intent(this,
				PKResultActivity.class);
		Bundle bundle = new Bundle();
		// The tapped result travels as a Serializable under the key "pkResult".
		bundle.putSerializable("pkResult", result);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void showLoading(String s, boolean isCancelable) {
		synchronized (dialogLock) {
			mLoadingDialog.show(s);
		}
	}

	private void dismissLoading() {
		synchronized (dialogLock) {
			mLoadingDialog.dismiss();
		}
	}
}
