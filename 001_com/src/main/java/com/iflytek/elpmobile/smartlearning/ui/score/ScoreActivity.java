/*
 * Shows the user's avatar, coins, score and level progress. onCreate fills the static parts and a
 * zero-point hint. Each onResume shows a loading dialog and asks PointStoreManager for points,
 * with this activity as the listener. The listener callbacks dismiss the dialog and post to a
 * ScoreHandler on the main looper: what 1 after storing levelInfo on success, and what 0 with the
 * error code in arg1 on failure.
 */
package com.iflytek.elpmobile.smartlearning.ui.score;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.cache.CacheDirUtils;
import com.iflytek.elpmobile.smartlearning.duiba.pointstore.model.LevelInfo;
import com.iflytek.elpmobile.smartlearning.duiba.pointstore.model.PointStoreListener;
import com.iflytek.elpmobile.smartlearning.duiba.pointstore.model.PointStoreManager;
import com.iflytek.elpmobile.smartlearning.duiba.pointstore.model.UserCredit;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.impl.CommonEngine;
import com.iflytek.elpmobile.smartlearning.guess.CCircleImageView;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;
import com.iflytek.elpmobile.smartlearning.ui.base.HeadViewListener;
import com.iflytek.elpmobile.smartlearning.utils.PreferenceUtil;
import com.iflytek.elpmobile.utils.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ScoreActivity extends BaseActivitywithTitle implements
		PointStoreListener, HeadViewListener {

	private CCircleImageView avatarView;
	ImageView badgeIcon;

	TextView nameText;
	TextView levelText;
	TextView badgeText;

	TextView coinsText;
	TextView scoreText;

	TextView currentLevelText;
	TextView nextLevelText;
	TextView progressHintText;
	ProgressBar progressBar;

	/**
	 * Null until the first onPointsLoaded; read by refreshScoreViews and notifyCreditsChanged.
	 */
	LevelInfo levelInfo;

	/**
	 * Created in loadDataBeforeView, and it must exist before any points callback posts to it.
	 */
	private ScoreHandler handler;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		headView.showLeftView();
		headView.setRightViewVisibility(View.GONE);
		headView.setTitle("我的学币");
		headView.setListener(this);

		nameText = (TextView) (findViewById(R.id.name));
		levelText = (TextView) (findViewById(R.id.levelname));
		badgeText = (TextView) (findViewById(R.id.badgename));

		avatarView = (CCircleImageView) findViewById(R.id.avatar);
		badgeIcon = (ImageView) findViewById(R.id.badgeicon);
		// Takes the local file when the flag is "yes", decoded with inSampleSize 2 (half width and
		// half height, a quarter of the pixels); otherwise it loads the saved URL, or uses the
		// default drawable when no URL is saved.
		if(PreferenceUtil.getString("genghuan","").equals("yes")){
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = 2;
			Bitmap map = BitmapFactory.decodeFile(CacheDirUtils.getAvatarPath(), opts);
			avatarView.setImageBitmap(map);
		}else{
			String avatarurl = PreferenceUtil.getString("avatar", "");
			if(avatarurl.equals("")){
				avatarView.setImageResource(R.drawable.nav_head_curser);
			}else{
				ImageLoader.getInstance().displayImage(avatarurl, avatarView);
			}
		}
		coinsText = (TextView) findViewById(R.id.duibavalues);
		scoreText = (TextView) findViewById(R.id.levelvalues);

		currentLevelText = (TextView) findViewById(R.id.lvcurrent);
		nextLevelText = (TextView) findViewById(R.id.lvnext);
		
		// Shows 0 as a placeholder until the real points arrive.
		String tips = String
				.format(getString(R.string.score_progress_tips), 0);
		progressHintText = (TextView) findViewById(R.id.mytip);
		progressHintText.setText(tips);
		
		progressBar = (ProgressBar) findViewById(R.id.progressbar);

	}

	//把数据赋值给界面上的组件
	void refreshScoreViews() {
		LevelInfo info = levelInfo;
		// When info or credit is null the views stay as they are, but credits are still reported,
		// as 0.
		if (info != null) {
			UserCredit credit = info.getUserCredit();
			if (credit != null) {
				nameText.setText(credit.getName());
				coinsText.setText("" + credit.getCredits());
				scoreText.setText("" + credit.getScore());
				int level = info.getLevel();
				int pointsToNext = info.getPointsToNextLevel();
				int levelPoints = info.getLevelPoints();
				// Example: levelPoints 500 and pointsToNext 120 give a bar with max 500 and
				// progress 380.
				progressBar.setMax(levelPoints);
				progressBar.setProgress(levelPoints - pointsToNext);
				levelText.setText("LV." + level);
				currentLevelText.setText("LV." + level);
				nextLevelText.setText("LV." + (level + 1));
				String tips = String.format(getString(R.string.score_progress_tips), pointsToNext);
				progressHintText.setText(tips);
				// Badge views are only ever made visible here and are never hidden again.
				if (credit.hasBadge()) {
					badgeText.setVisibility(View.VISIBLE);
					badgeIcon.setVisibility(View.VISIBLE);
				}
			}
		}
		notifyCreditsChanged();
	}

	//把当前学币数通知给引擎
	private void notifyCreditsChanged() {
		LevelInfo info = levelInfo;
		// Falls back to 0 when there is no level info or no credit.
		int credits = info != null && info.getUserCredit() != null ? info.getUserCredit().getCredits() : 0;
		CommonEngine engine = (CommonEngine) EngineManager.getInstance().getEngine((byte) 0);
		Message message = new Message();
		message.what = 23;
		message.arg1 = credits;
		engine.sendMessage((byte) 26, message);
	}

	//加载失败时提示并关闭界面
	void showLoadFailed(Message msg) {
		// arg1 carries the error code that onPointsLoadFailed put into the message.
		CustomToast.show(this, msg.arg1, 0);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the data is fetched again each time the screen returns.
		mLoadingDialog.show("正在加载学币信息……");//显示加载对话框
		PointStoreManager.getInstance().requestPoints(this);
	}

	@Override
	public byte activityId() {
		return 34;
	}

	@Override
	protected View loadContentView() {
		View v = LayoutInflater.from(this).inflate(R.layout.activity_score,
				null);
		return v;
	}

	@Override
	protected void loadDataBeforeView() {
		// Bound to the main looper, so messages are handled on the UI thread even if the listener
		// is called from another thread.
		handler = new ScoreHandler(Looper.getMainLooper(), this);

	}

	@Override
	public void onLeftViewClick() {
		finish();
	}

	@Override
	public void onRightViewClick(View view1, View view2) {

	}

	@Override
	public final void onPointsLoaded(LevelInfo levelInfo) {//实现接口方法
		mLoadingDialog.dismiss();//隐藏加载对话框
		// Stored before the message is sent so the handler reads the new value.
		this.levelInfo = levelInfo;
		handler.sendEmptyMessage(1);//发送数据
	}

	@Override
	public final void onPointsLoadFailed(int errorCode, String errorDescription) {//实现接口方法
		mLoadingDialog.dismiss();//隐藏加载对话框
		String info = "onFailed | errorCode : " + errorCode
				+ "errorDescription" + errorDescription;
		Logger.log("ScoreActivity");

		// Builds a message with what 0, arg1 errorCode and arg2 0, and sends it to handler.
		Message.obtain(handler, 0, errorCode, 0).sendToTarget();
	}

}
