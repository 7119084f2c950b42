/*
 * Shows the outcome of one PK match, read as a serialized PKResult from the launching intent, and
 * offers follow-up actions. loadDataBeforeView reads that result and the PK cache table, and
 * loadContentView finds the views. onCreate then fills the views for a win, a loss or a still-open
 * PK, updates the cache and may log an analytics event. Clicks share the outcome with parents
 * through StudyEngine, start a new round, or open the question analysis. The questions for the
 * analysis come from the intent, or are fetched through QuestionFetchCallback.
 */
package com.iflytek.elpmobile.smartlearning.pk;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.cache.PKCache;
import com.iflytek.elpmobile.smartlearning.common.model.EnumContainer.SharedType;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.DatabaseManager;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.iflytek.elpmobile.smartlearning.guess.helper.GuessViewHelper;
import com.iflytek.elpmobile.smartlearning.pk.model.PKResult;
import com.iflytek.elpmobile.smartlearning.pk.model.PKSyncRequest;
import com.iflytek.elpmobile.smartlearning.pk.view.PKPortraitView;
import com.iflytek.elpmobile.smartlearning.share.lockscreen.inner.ShareContent;
import com.iflytek.elpmobile.smartlearning.share.lockscreen.inner.ShareShowType;
import com.iflytek.elpmobile.smartlearning.share.lockscreen.manager.ShareManager;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;
import com.iflytek.elpmobile.smartlearning.ui.base.HeadViewListener;
import com.iflytek.elpmobile.smartlearning.ui.study.QuestionParseActivity;
import com.iflytek.elpmobile.utils.TextFormatter;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers itself as the click listener for its buttons and as the title bar listener, so onClick
 * and both head-view callbacks dispatch here.
 */
public class PKResultActivity extends BaseActivitywithTitle implements
		OnClickListener, HeadViewListener {

	private PKPortraitView selfPortrait;
	private PKPortraitView rivalPortrait;
	private ImageView resultIcon;
	private LinearLayout resultIconContainer;
	private TextView resultText;
	private LinearLayout shareButton;
	private TextView detailText;
	private TextView parseButton;
	private TextView againButton;
	private ImageView shareIcon;
	private TextView shareLabel;

	private LinearLayout shareContentView;

	/**
	 * Set in loadDataBeforeView and read by every later step; the static helpers below reach it
	 * through their activity parameter.
	 */
	PKResult pkResult;
	/**
	 * PK sync table: onCreate deletes a finished PK from it and inserts an unfinished one, and
	 * PKStateActivity later checks it when flagging completed rows.
	 */
	private PKCache pkCache;

	// Requests the question analysis of this PK from the server.
	static void requestQuestions(PKResultActivity activity) {
		// Engine id 1 is cast to StudyEngine here and in onClick and sharePkToParent; the reply
		// goes to a new QuestionFetchCallback bound to the activity.
		StudyEngine engine = (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
		engine.getPkQuestions(UserInfo.getInstanceToken(), activity.pkResult.getPkId(),
				new QuestionFetchCallback(activity));
	}

	// Closes the loading dialog, shows the error and leaves the page.
	static void onRequestFailed(PKResultActivity activity, int resId) {
		activity.mLoadingDialog.dismiss();
		CustomToast.show(activity, resId, 2000);
		activity.finish();
	}

	@Override
	protected View loadContentView() {
		// This activity is the head view listener, so the left button ends in onLeftViewClick and
		// the right one in onRightViewClick.
		this.headView.setTitle("PK战况");
		this.headView.setLeftImage(2130837980);
		this.headView.setListener(this);
		View ret = LayoutInflater.from(this)
				.inflate(2130903263, null);
		selfPortrait = (PKPortraitView)ret.findViewById(R.id.pk_result_self);
		rivalPortrait = (PKPortraitView)ret.findViewById(R.id.pk_result_rival);
		resultIcon = (ImageView)ret.findViewById(R.id.pk_result_icon);
		resultIconContainer = (LinearLayout)ret.findViewById(R.id.pk_result_icon_bar);
		resultText = (TextView)ret.findViewById(R.id.pk_result_text);
		shareButton = (LinearLayout)ret.findViewById(R.id.pk_result_share);
		shareIcon = (ImageView)ret.findViewById(R.id.pk_result_share_icon);
		shareLabel = (TextView)ret.findViewById(R.id.pk_result_share_text);
		detailText = (TextView)ret.findViewById(R.id.pk_result_detail);
		parseButton = (TextView)ret.findViewById(R.id.pk_result_parse);
		againButton = (TextView)ret.findViewById(R.id.pk_result_again);
		
		// Only the parse and again buttons get a listener here; the share button gets one in
		// onCreate only for a win or a loss, so an unfinished PK never reaches the share branch of
		// onClick.
		parseButton.setOnClickListener(this);
		againButton.setOnClickListener(this);

		// This view is captured as an image for sharing in onRightViewClick.
		shareContentView = (LinearLayout)ret.findViewById(R.id.pk_result_share_view);
		
		return ret;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Everything below needs pkResult, pkCache and the views to be set by the time
		// super.onCreate returns.
		super.onCreate(savedInstanceState);
		// Role is 0 when the signed-in user is the challenger and 1 otherwise; both portraits get
		// the same role, while the second argument is 0 for the self view and 1 for the rival
		// view.
		selfPortrait.bindResult(this.pkResult, 0, UserInfo
				.getUserId().equals(this.pkResult.getChallengerId()) ? 0 : 1);
		rivalPortrait.bindResult(this.pkResult, 1, UserInfo
				.getUserId().equals(this.pkResult.getChallengerId()) ? 0 : 1);
		
		// A win or a loss enables sharing with matching text; any other state is treated as an
		// unfinished PK and hides the result icon.
		if (this.pkResult.isMeWinner()) {
			resultIcon.setImageResource(2130838353);
			resultText.setText("好消息记得分享给爸妈哦~");
			shareButton.setBackgroundResource(2130837632);
			shareButton.setOnClickListener(this);
			shareIcon.setImageResource(2130838340);
			shareLabel.setText("分享");
			detailText.setBackgroundResource(2130838354);
			// The reward text is two spans: the title in one text appearance and the reward lines
			// in another, each covering its whole string.
			SpannableStringBuilder builder = new SpannableStringBuilder();
			SpannableString titleSpan = new SpannableString("PK奖励");
			titleSpan.setSpan(new TextAppearanceSpan(this, 2131361852), 0, "PK奖励".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			builder.append(titleSpan);
			builder.append("\n");
			String string = "";
			// Only the challenger gets the extra first-to-challenge line, so a winning challenger
			// sees two reward lines and a winning challenged user sees one.
			int role = UserInfo.getUserId().equals(this.pkResult.getChallengerId()) ? 0 : 1;
			if (role == 0) {
				string = "战斗胜利：+1学币\n率先挑战：+1学币";
			} else {
				string = "战斗胜利：+1学币";
			}
			SpannableString string2 = new SpannableString(string);
			string2.setSpan(new TextAppearanceSpan(this, 2131361853), 0, string.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			builder.append(string2);
			detailText.setText(builder);
		} else if (this.pkResult.isMeLoser()) {
			resultIcon.setImageResource(2130838329);
			resultText.setText("OMG失败了，求爸妈鼓励~");
			shareButton.setBackgroundResource(2130837631);
			shareButton.setOnClickListener(this);
			shareIcon.setImageResource(2130838327);
			shareLabel.setText("求鼓励");
			detailText.setBackgroundResource(2130838330);
			String string = "";
			int role = UserInfo.getUserId().equals(this.pkResult.getChallengerId()) ? 0 : 1;
			if (role == 0) {
				// Even on a loss the challenger still sees the first-challenge reward line; this
				// branch sets plain text without spans.
				string = "战斗失败了，请继续加油吧！\n率先挑战：+1学币";
			} else {
				string = "战斗失败了，请继续加油吧！";
			}
			detailText.setText(string);
		} else {
			// Both the icon and its container are hidden, and no share listener is attached in
			// this branch.
			resultIcon.setVisibility(View.GONE);
			resultIconContainer.setVisibility(View.GONE);
			detailText.setBackgroundResource(2130838352);
			detailText.setText("战斗未结束，对手怕了吗？快叫对手接受挑战吧！");
		}
		
		// A finished PK is dropped from the cache, and an unfinished one is stored as a
		// PKSyncRequest with its id and formatted create time.
		if (this.pkResult.isPKFinished()) {
			this.pkCache.delete(this.pkResult.getPkId());
		} else {
			PKSyncRequest pkSyncRequest = new PKSyncRequest();
			pkSyncRequest.setPkId(this.pkResult.getPkId());
			pkSyncRequest.setCreateTime(TextFormatter.formatTime(
					this.pkResult.getCreateTime(), TextFormatter.TIME_FORMAT));
			this.pkCache.insert(pkSyncRequest);
		}
		
		// The finish_pk event is logged only when the intent carries questions, tagged by the
		// user's role; PKStateActivity opens this page without that extra, so no event comes from
		// there.
		if (this.getIntent().hasExtra("questions")) {
			int role = UserInfo.getUserId().equals(this.pkResult.getChallengerId()) ? 0 : 1;
			if (role == 0) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("finish_pk", "挑战者");
				MobclickAgent.onEvent(this, "FD17006", map);
			} else {
				Map<String, String> map = new HashMap<String, String>();
				map.put("finish_pk", "被挑战者");
				MobclickAgent.onEvent(this, "FD17006", map);
			}
		}
	}
	
	@Override
	protected void loadDataBeforeView() {
		// onCreate reads this right away, so launchers must put the result under this key, as
		// PKStateActivity does.
		this.pkResult = (PKResult) this.getIntent().getSerializableExtra(
				"pkResult");
		// Engine id 2 is cast to DatabaseManager and asked for the PK cache table by name.
		pkCache = (PKCache) ((DatabaseManager) EngineManager
				.getInstance().getEngine((byte) 2)).getTable("PKCacheTable");
	}

	@Override
	public byte activityId() {
		return 0;
	}

	@Override
	public void onClick(View v) {
		// The share branch shows a loading dialog before the request; sharePkToParent chooses the
		// message from the outcome.
		if (v == shareButton) {
			//分享
			mLoadingDialog.show("正在分享给家长");
			sharePkToParent();
		} else if (v == againButton) {
			//再来一局
			Intent intent = new Intent(this, PKArenaActivity.class);  
			// CLEAR_TOP with SINGLE_TOP brings an existing PKArenaActivity in the back stack to
			// the front and removes the activities above it, instead of stacking a new copy; this
			// page then finishes.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);  
			startActivity(intent);  
            mNeedFinishFinishAnim = false;
			this.finish();
		} else if (v == parseButton) {
			//获取试题
			if (getIntent().hasExtra("questions")) {
				// Questions already in the intent are reused; otherwise they are fetched the same
				// way as in requestQuestions, after a loading dialog is shown.
				openQuestionParse(getIntent().getSerializableExtra("questions"));
			} else {
				mLoadingDialog.show("正在获取题目解析");
				
				StudyEngine engine = (StudyEngine)EngineManager.getInstance().getEngine((byte)1);
				engine.getPkQuestions(UserInfo.getInstanceToken(), this.pkResult.getPkId(), new QuestionFetchCallback(this));
			}
		}
	}
	
	final void openQuestionParse(Serializable questions) {
		// Opens the analysis at index 0 and forwards subjectId from this page's intent, then
		// finishes this page so back does not return to it.
		Intent intent = new Intent(this, QuestionParseActivity.class); 
		intent.putExtra("questions", questions);
		intent.putExtra("index", 0);
		intent.putExtra("subjectId", this.getIntent().getStringExtra("subjectId"));
        this.startActivity(intent);
        mNeedFinishFinishAnim = false;
        this.finish();
	}
	
	final void sharePkToParent() {
		String string = "";
		// Only a win or a loss sets a message and logs FD17007; onClick reaches this method only
		// in those cases, because the share listener is set only there.
		if (this.pkResult.isMeWinner()) {
			string = "您的孩子在好友pk获得胜利，赶紧去点个赞吧~";
			Map<String, String> map = new HashMap<String, String>();
			map.put("share_pk", "分享");
			MobclickAgent.onEvent(this, "FD17007", map);
		} else if (this.pkResult.isMeLoser()) {
			string = "孩子在好友pk中遗憾失败，需要您的鼓励";
			Map<String, String> map = new HashMap<String, String>();
			map.put("share_pk", "求鼓励");
			MobclickAgent.onEvent(this, "FD17007", map);
		}
		StudyEngine engine = (StudyEngine)EngineManager.getInstance().getEngine((byte)1);
		// The result goes to a ShareResultCallback bound to this activity; the loading dialog
		// shown in onClick is not dismissed in this method.
		engine.sendPkMessageToParent(UserInfo.getInstanceToken(), this.pkResult.getPkId(), 
				"一条来自您孩子的消息", string, 
				new ShareResultCallback(this));
	}

	@Override
	public void onLeftViewClick() {
		this.finish();
	}

	@Override
	public void onRightViewClick(View holderContainer, View v) {
		// Builds the share content from a capture of shareContentView, with an empty description.
		try {
			ShareContent content = new ShareContent();
			content.setTitle(getResources().getString(
					2131296390));
			content.setImage(GuessViewHelper.captureView(shareContentView));
			content.setSharedType(SharedType.st_pk);
			content.setDescription("");
			ShareManager.getInstance().share(this, ShareShowType.COMPLEX, content);
		} catch (Exception e) {
			CustomToast.show(this, "操作失败，请重试", 2000);
		} catch (OutOfMemoryError err) {
			CustomToast.show(this, "操作失败，请重试", 2000);
		}
	}
}
