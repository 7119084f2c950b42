/*
 * Lists the user's PK matches grouped by state and shows win and loss statistics. Each resume
 * shows a loading dialog and asks PKDataManager for stats. When showStats is called back, it draws
 * the bars and then requests merge and group data, passing this activity as each callback type.
 * Self and rival groups arrive separately; once both have reported, whether or not they succeeded,
 * they are merged and built into a sectioned list of PKStateItem rows. A row click offers accept
 * or reject for an invitation, opens the questions of an unfinished PK, or opens PKResultActivity.
 */
package com.iflytek.elpmobile.smartlearning.pk;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.cache.PKCache;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.DatabaseManager;
import com.iflytek.elpmobile.smartlearning.pk.avatar.AvatarLoader;
import com.iflytek.elpmobile.smartlearning.pk.data.PKDataManager;
import com.iflytek.elpmobile.smartlearning.pk.data.PKGroupsCallback;
import com.iflytek.elpmobile.smartlearning.pk.data.PKLoadCallback;
import com.iflytek.elpmobile.smartlearning.pk.data.PKMergeCallback;
import com.iflytek.elpmobile.smartlearning.pk.data.PKStateGroups;
import com.iflytek.elpmobile.smartlearning.pk.data.PKStatsCallback;
import com.iflytek.elpmobile.smartlearning.pk.model.PKResult;
import com.iflytek.elpmobile.smartlearning.pk.view.pkstatelistview.PKState;
import com.iflytek.elpmobile.smartlearning.pk.view.pkstatelistview.PKStateAdapter;
import com.iflytek.elpmobile.smartlearning.pk.view.pkstatelistview.PKStateItem;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;
import com.iflytek.elpmobile.smartlearning.ui.base.DialogHelper;
import com.iflytek.elpmobile.smartlearning.ui.base.HeadViewListener;
import com.iflytek.elpmobile.smartlearning.utils.ImageOptionsFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements every loader callback interface, so one instance receives stats, groups, per-PK
 * updates and errors; the casts on load select which overload is called.
 */
public class PKStateActivity extends BaseActivitywithTitle implements
		OnItemClickListener, PKStatsCallback, PKGroupsCallback,
		PKLoadCallback, PKMergeCallback, HeadViewListener {

	/**
	 * NEW_TASK allows starting this page from a context that is not an activity.
	 */
	public static void launch(Context context) {
		Intent intent = new Intent(context, PKStateActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	// Opens the questions of the PK held by the item.
	static void launchQuestion(PKStateActivity activity, PKStateItem item) {
		PKQuestionActivity.launch(activity, item.getPkResult().getPkId(),
				item.getPkResult().getPkContent(), item.getPkResult().getPkSubjectId());
	}

	/**
	 * Every show and dismiss of the loading dialog in this class is done while holding the
	 * dialogLocker monitor.
	 */
	static void showLoading(PKStateActivity activity, String message) {
		synchronized (activity.dialogLocker) {
			activity.mLoadingDialog.show(message);
		}
	}

	/**
	 * Cancels all notifications this app has posted, through the notification system service.
	 */
	static void cancelNotifications(PKStateActivity activity) {
		((NotificationManager) activity.getSystemService("notification")).cancelAll();
	}

	@Override
	public byte activityId() {
		return 46;
	}

	private TextView winText;
	private LinearLayout winLoseBar;
	private ImageView winBar;
	private TextView loseText;
	private LinearLayout loseBarLayout;
	private ImageView loseBar;
	private TextView scoreText;
	private ImageView headerImage;
	private DisplayImageOptions imageOptions = null;

	private ListView pkListView;

	private PKStateAdapter listAdapter;
	/**
	 * Rows in display order; onItemClick indexes this list with the ListView position, so it must
	 * match the adapter's data.
	 */
	private List<PKStateItem> listItems;

	private PKStateGroups selfGroups;
	private PKStateGroups rivalGroups;
	/**
	 * Output of mergeGroups: null before the first merge and after a merge where neither side had
	 * groups. onPkResultLoaded updates it in place.
	 */
	private PKStateGroups mergedGroups;

	/**
	 * Created in loadDataBeforeView and reused for every load call.
	 */
	PKDataManager pkStateLoader;

	private RelativeLayout emptyView;

	private PKCache pkCache;

	@Override
	protected void loadDataBeforeView() {
		this.pkCache = (PKCache) ((DatabaseManager) EngineManager
				.getInstance().getEngine((byte) 2)).getTable("PKCacheTable");
		pkStateLoader = new PKDataManager();
	}

	@Override
	protected View loadContentView() {
		return LayoutInflater.from(this)
				.inflate(2130903264, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.headView.setTitle("我的战况");
		this.headView.setRightVisibility(View.GONE);
		this.headView.setListener(this);

		winText = (TextView) findViewById(R.id.pk_state_win_text);
		winLoseBar = (LinearLayout) findViewById(R.id.pk_state_win_bar);
		winBar = (ImageView) findViewById(R.id.pk_state_win_bar_win);
		loseText = (TextView) findViewById(R.id.pk_state_lose_text);
		loseBarLayout = (LinearLayout) findViewById(R.id.pk_state_lose_bar);
		loseBar = (ImageView) findViewById(R.id.pk_state_lose_bar_lose);
		scoreText = (TextView) findViewById(R.id.pk_state_score_text);
		headerImage = (ImageView) findViewById(R.id.headerimg_id);
		this.imageOptions = ImageOptionsFactory.create(
				2130838326, false, true);
		AvatarLoader.loadAvatar(headerImage, imageOptions);

		headerImage.setFocusable(true);
		headerImage.setFocusableInTouchMode(true);
		headerImage.requestFocus();

		pkListView = (ListView) findViewById(R.id.pk_state_listview);
		pkListView.setOnItemClickListener(this);
		// Shown instead of the list whenever the merged groups are missing or empty.
		emptyView = (RelativeLayout) findViewById(R.id.no_info);
		
		MobclickAgent.onEvent(this, "FD17005");
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		MobclickAgent.onPageStart("PKStateActivity"); // 统计页面
		MobclickAgent.onResume(this); 
		
		// Each resume restarts loading. The flags and group fields are reset, so mergeGroups waits
		// for fresh self and rival results, and a side that fails contributes nothing.
		synchronized (dialogLocker) {
			mLoadingDialog.show("正在加载");
		}
		this.selfLoaded = 0;
		this.rivalLoaded = 0;
		this.selfGroups = null;
		this.rivalGroups = null;
		this.pkStateLoader.load((PKLoadCallback) this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PKStateActivity");  
		MobclickAgent.onPause(this);
	}

	private final String dialogLocker = "dialogLocker";

	/**
	 * Becomes false after the first full list build, so the pending-invitation notice appears at
	 * most once per activity instance rather than on every resume.
	 */
	private boolean firstLoad = true;
	
	// 1 succ, 2 failed
	private int rivalLoaded = 0;
	/**
	 * Uses the same encoding as rivalLoaded: 0 while waiting, then 1 or 2. mergeGroups acts only
	 * when both values are above 0.
	 */
	private int selfLoaded = 0;

	@Override
	public void onLeftViewClick() {
		this.finish();
	}

	@Override
	public void onRightViewClick(View holderContainer, View v) {
		
	}

	@Override
	public final void showStats(int points, int win, int lose) {
		// all is the total number of games, with 0 replaced by 1 so the weight sum is never zero.
		// For example, win 3 and lose 1 give a sum of 4; the win bar's weight of 3 fills three
		// quarters and the lose bar fills one quarter. With no games both weights are 0, so both
		// bars are empty.
		int all = ((win + lose) == 0 ? 1 : (win + lose));
		winText.setText(String.valueOf(win) + "/胜利");
		winLoseBar.setWeightSum(all);
		winBar.setLayoutParams(new LinearLayout.LayoutParams(0,
				-1, win));
		// The first image is used only when every game was a win; with no games, win is 0 and all
		// is 1, so the second image is used.
		if (win == all) {
			winBar.setImageResource(2130838349);
		} else {
			winBar.setImageResource(2130838350);
		}
		loseText.setText("失败/" + String.valueOf(lose));
		loseBarLayout.setWeightSum(all);
		loseBar.setLayoutParams(new LinearLayout.LayoutParams(0,
				-1, lose));

		if (lose == all) {
			loseBar.setImageResource(2130838341);
		} else {
			loseBar.setImageResource(2130838342);
		}
		scoreText.setText(String.valueOf(points));
		// The merge and group requests are issued only after stats arrive; each cast selects the
		// load overload for that callback type.
		pkStateLoader.load((PKMergeCallback) this);
		pkStateLoader.load((PKGroupsCallback) this);
	}

	@Override
	public final void onLoadError(int resId) {
		synchronized (dialogLocker) {
			mLoadingDialog.dismiss();
		}
		CustomToast.show(PKStateActivity.this, resId, 2000);
	}

	@Override
	public final void onSelfGroupsLoaded(PKStateGroups pkGroups) {
		// Records success and dismisses the dialog only if the rival side has already reported;
		// mergeGroups repeats that both-reported check before merging.
		this.selfLoaded = 1;
		if (this.selfLoaded > 0 && this.rivalLoaded > 0) {
			synchronized (dialogLocker) {
				mLoadingDialog.dismiss();
			}
		}
		this.selfGroups = pkGroups;
		mergeGroups();
	}

	@Override
	public final void onSelfGroupsFailed() {
		// A failure still counts as reported, so the dialog closes and the merge runs with this
		// side's groups left null by onResume.
		this.selfLoaded = 2;
		if (this.selfLoaded > 0 && this.rivalLoaded > 0) {
			synchronized (dialogLocker) {
				mLoadingDialog.dismiss();
			}
		}
		mergeGroups();
	}

	@Override
	public final void onRivalGroupsLoaded(PKStateGroups pkGroups) {
		this.rivalLoaded = 1;
		if (this.selfLoaded > 0 && this.rivalLoaded > 0) {
			synchronized (dialogLocker) {
				mLoadingDialog.dismiss();
			}
		}
		this.rivalGroups = pkGroups;
		mergeGroups();
	}

	@Override
	public final void onRivalGroupsFailed() {
		this.rivalLoaded = 2;
		if (this.selfLoaded > 0 && this.rivalLoaded > 0) {
			synchronized (dialogLocker) {
				mLoadingDialog.dismiss();
			}
		}
		mergeGroups();
	}

	private void mergeGroups() {
		if (this.selfLoaded > 0 && this.rivalLoaded > 0) {
			// Both null keeps merged null, which leads to the empty view. If only one side is
			// present, it is used as is. If both are present they are combined per category, with
			// rival entries added before self entries; for example, rival complete [A] and self
			// complete [B] give complete [A, B].
			PKStateGroups merged = null;
			PKStateGroups leaf = this.rivalGroups;
			PKStateGroups root = this.selfGroups;
			if ((leaf == null) && (root == null)) {
				// do nothing.
			} else if (leaf != null) {
				if (root == null) {
					merged = leaf;
				} else {
					merged = new PKStateGroups();
					merged.addComplete(leaf.getComplete());
					merged.addComplete(root.getComplete());
					merged.addSelfNoHandle(leaf.getSelfNoHandle());
					merged.addSelfNoHandle(root.getSelfNoHandle());
					merged.addSelfNoComplete(leaf.getSelfNoComplete());
					merged.addSelfNoComplete(root.getSelfNoComplete());
					merged.addRivalNoComplete(leaf.getRivalNoComplete());
					merged.addRivalNoComplete(root.getRivalNoComplete());
				}
			} else {
				merged = root;
			}
			this.mergedGroups = merged;
			refreshList();
		}

	}

	
	private void refreshList() {
		// Missing or empty groups switch to the empty view and return before any rows are built.
		if (this.mergedGroups != null) {
			if (this.mergedGroups.hasData()) {
				pkListView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			} else {
				pkListView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				return ;
			}
		} else {
			pkListView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			return ;
		}
		if (this.firstLoad) {
			// Reads the self-no-handle group; if it has any entries, the notice is shown, and only
			// on the first build.
			List<PKResult> selfNoComplete = this.mergedGroups.getSelfNoHandle();
			if (selfNoComplete != null && selfNoComplete.size() > 0) {
				DialogHelper.showNotice(PKStateActivity.this,
						"您还有未处理的PK邀请，处理后才能发起新的PK~", "知道了");
			}
			this.firstLoad = false;
		}
		int selfNoHandleSize = 0;
		int selfNoCompleteSize = 0;
		int rivalNoCompleteSize = 0;
		int completeSize = 0;
		final PKStateGroups pkGroups = this.mergedGroups;
		// Rows follow a fixed section order: self no handle, self no complete, rival no complete,
		// complete. Each non-empty section gets a header row (first argument true, no result),
		// then one row per PKResult, where the third argument is true only for the section's last
		// row. For example, two invitations and one completed PK give five rows: header, row, last
		// row, header, last row.
		List<PKStateItem> pkStateItems = new ArrayList<PKStateItem>();
		
		List<PKResult> selfNoHandle = pkGroups.getSelfNoHandle();
		List<PKResult> selfNoComplete = pkGroups.getSelfNoComplete();
		List<PKResult> rivalNoComplete = pkGroups.getRivalNoComplete();
		List<PKResult> complete = pkGroups.getComplete();
		
		// add self no handle
		if (selfNoHandle != null && selfNoHandle.size() != 0) {
			pkStateItems.add(new PKStateItem(
					true, 
					null, 
					false,
					PKState.selfnohandle));
			selfNoHandleSize = selfNoHandle.size();
		} else {
			selfNoHandleSize = 0;
		}
		for (int i = 0; i < selfNoHandleSize; i++) {
			if (i == selfNoHandleSize - 1) {
				pkStateItems.add(new PKStateItem(
						false, 
						selfNoHandle.get(i), 
						true,
						PKState.selfnohandle));
			} else {
				pkStateItems.add(new PKStateItem(
						false, 
						selfNoHandle.get(i), 
						false,
						PKState.selfnohandle));
			}
		}
		// add self no complete
		if (selfNoComplete != null && selfNoComplete.size() != 0) {
			pkStateItems.add(new PKStateItem(
					true, 
					null, 
					false,
					PKState.selfnocomplete));
			selfNoCompleteSize = selfNoComplete.size();
		} else {
			selfNoCompleteSize = 0;
		}
		for (int i = 0; i < selfNoCompleteSize; i++) {
			if (i == selfNoCompleteSize - 1) {
				pkStateItems.add(new PKStateItem(
						false, 
						selfNoComplete.get(i), 
						true,
						PKState.selfnocomplete));
			} else {
				pkStateItems.add(new PKStateItem(
						false, 
						selfNoComplete.get(i), 
						false,
						PKState.selfnocomplete));
			}
		}
		// add rival no compl
		if (rivalNoComplete != null && rivalNoComplete.size() != 0) {
			pkStateItems.add(new PKStateItem(
					true, 
					null, 
					false,
					PKState.rivalnocomplete));
			rivalNoCompleteSize = rivalNoComplete.size();
		} else {
			rivalNoCompleteSize = 0;
		}
		for (int i = 0; i < rivalNoCompleteSize; i++) {
			if (i == rivalNoCompleteSize - 1) {
				pkStateItems.add(new PKStateItem(
						false, 
						rivalNoComplete.get(i), 
						true,
						PKState.rivalnocomplete));
			} else {
				pkStateItems.add(new PKStateItem(
						false, 
						rivalNoComplete.get(i), 
						false,
						PKState.rivalnocomplete));
			}
		}
		// add complete
		if (complete != null && complete.size() != 0) {
			pkStateItems.add(new PKStateItem(
					true, 
					null, 
					false,
					PKState.complete));
			completeSize = complete.size();
		} else {
			completeSize = 0;
		}
		for (int i = 0; i < completeSize; i++) {
			if (i == completeSize - 1) {
				pkStateItems.add(new PKStateItem(
						false, 
						complete.get(i), 
						true,
						PKState.complete));
			} else {
				pkStateItems.add(new PKStateItem(
						false, 
						complete.get(i), 
						false,
						PKState.complete));
			}
		}
		
		this.listItems = pkStateItems;
		
		// A new adapter is set on every rebuild, replacing the previous rows.
		this.listAdapter = new PKStateAdapter(this, this.listItems);
		this.pkListView.setAdapter(this.listAdapter);
		
		// Completed rows whose PK id is still in the cache are flagged updated. PKResultActivity
		// inserts a PK into that cache while it is unfinished and deletes it when the page is
		// shown for a finished PK.
		for (PKStateItem item : this.listItems) {
			if (item.getState() == PKState.complete) {
				if (!item.isHeader()) {
					if (this.pkCache.query(item.getPkResult().getPkId()) != null) {
						item.setUpdated(true);
					}
				}
			}
		}
		// Needed because the updated flags were changed after the adapter was attached.
		this.listAdapter.notifyDataSetChanged();
	}

	@Override
	public final void onPkResultLoaded(PKResult pkResult) {
		synchronized (dialogLocker) {
			mLoadingDialog.dismiss();
		}
		// This is skipped until a merge has produced groups. The list is
		// rebuilt only when update reports a change.
		if (this.mergedGroups != null && this.mergedGroups.update(pkResult)) {
			this.refreshList();
		}
	}

	@Override
	public final void onPkActionError(int resId) {
		synchronized (dialogLocker) {
			mLoadingDialog.dismiss();
		}
		CustomToast.show(PKStateActivity.this, resId,
				2000);
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		// The position maps directly into listItems, and header rows ignore clicks. Opening a row
		// clears its updated flag before navigating.
		final PKStateItem stateItem = this.listItems.get(position);
		if (!stateItem.isHeader()) {
			stateItem.setUpdated(false);
			switch (stateItem.getState()) {
			case selfnohandle:
				// A pending invitation opens a choice dialog showing the challenger name and PK
				// content; RejectListener and AcceptChallengeListener each receive this activity
				// and the row.
				DialogHelper.showChoice(this, "提示", "拒绝",
						"接受挑战",
						stateItem.getPkResult().getChallengerName()
						+ "向你发起PK挑战！\n"
						+ "挑战内容："
						+ stateItem.getPkResult().getPkContent(),
						new RejectListener(
								this, stateItem),
						new AcceptChallengeListener(
								this, stateItem));
				break;
			case selfnocomplete:
				PKQuestionActivity.launch(
						this,
						stateItem.getPkResult().getPkId(),
						stateItem.getPkResult().getPkContent(),
						stateItem.getPkResult().getPkSubjectId());
				break;
			case complete:
			case rivalnocomplete:
				// The result page receives the PKResult under "pkResult", the key PKResultActivity
				// reads. No "questions" extra is added, so that page fetches questions when asked.
				PKResult pkResult = stateItem.getPkResult();
				Intent intent = new Intent(
						PKStateActivity.this,
						PKResultActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable(
						"pkResult",
						pkResult);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	}
}
