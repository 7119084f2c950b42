/*
 * Shows the result of one friend PK between the current child and another child, using a
 * PKDetailInfo passed in the launching intent under "info". initViews reads that record, wires the
 * header and buttons, then calls bindData to fill names, rates, times, avatars and role images.
 * Liking happens at most once per screen: onLikeClick sets the shared liked flag, redraws the
 * icon, sends the like through NetworkManager and posts message 20001 so the list screen can mark
 * its row. The share action captures the window as a bitmap, without the status bar, and passes it
 * to ShareUtils.
 */
package com.iflytek.elpmobile.study.activity;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.core.CoreManager;
import com.iflytek.elpmobile.framework.entities.EnumContainer;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CCircleImageView;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.ShareUtils;
import com.iflytek.elpmobile.paper.engine.ExamEngine;
import com.iflytek.elpmobile.study.StudyEngine;
import com.iflytek.elpmobile.study.entities.PKDetailInfo;
import com.iflytek.elpmobile.study.manager.NetworkManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class PKDetailActivity extends BaseActivity implements View.OnClickListener
{

	/**
	 * Compared with the record's role in bindRoles; any other role value, including null, is drawn
	 * as the defender.
	 */
	private final String challengerRole = "Challenger";

	private final String defenderRole = "Defender";

	/** 作答时间限制(秒) */
	private final float timeLimit = 1800;

	private NetworkManager networkManager;

	/**
	 * Set once in initViews from the intent; the binding methods and the like handler read it, and
	 * they only run after the null check there.
	 */
	private PKDetailInfo pkInfo;

	/** 头部提示语 */
	private TextView infoText;

	/** 学科 */
	private TextView subjectText;

	/** 孩子姓名 */
	private TextView childNameText;

	/** PK好友姓名 */
	private TextView otherChildNameText;

	/** 孩子正确率文本 */
	private TextView childCorrectRateText;

	/** 好友正确率文本 */
	private TextView otherCorrectRateText;

	/** 孩子作答时间文本 */
	private TextView childTimeText;

	/** 好友作答时间文本 */
	private TextView otherTimeText;

	/** 孩子正确率进度条 */
	private ProgressBar childCorrectRateBar;

	/** 好友正确率进度条 */
	private ProgressBar otherCorrectRateBar;

	/** 孩子作答时间进度条 */
	private ProgressBar childTimeBar;

	/** 好友作答时间进度条 */
	private ProgressBar otherTimeBar;

	/** 孩子头像 */
	private CCircleImageView childHead;

	/** 好友头像 */
	private CCircleImageView otherChildHead;

	/** 左侧角色图片(根据角色不同改变图片) */
	private ImageView leftRoleImage;

	/** 右侧角色图片(根据角色不同改变图片) */
	private ImageView rightRoleImage;

	/** 胜败图片 */
	private ImageView pkResultImage;

	/** 点赞/鼓励图片 */
	private ImageView sendLikeImage;

	/** 孩子背景布局 */
	private LinearLayout myChildLayout;

	/** 点赞按钮 */
	private LinearLayout likeButton;

	/** 上次分享时间 */
	private long lastShareClickTime = 0l;

	/**
	 * True once the PK is liked, either already on the record (like status "1") or after a tap on
	 * this screen; it gates onLikeClick and picks the icons in updateLikeIcon.
	 */
	private boolean liked = false;

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("mine.PKDetailActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("mine.PKDetailActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Cancels pending requests filed under this activity's hash code string, so no response is
		// handled after the screen is gone.
		ExamEngine.getInstance().getRequestManager().cancelRequests(String.valueOf(hashCode()), false, CancelReason.CANCEL_REASON_USER);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(AppResources.Layout2.study_lib_activity_pk_detail);
		initViews();
	}

	@Override
	public boolean onMessage(Message msg)
	{
		return false;
	}

	private void initViews()
	{
		HeadView headView = (HeadView) findViewById(AppResources.Id.head_view);
		headView.setTitle("好友PK");
		headView.setRightIcon(AppResources.Drawable.ic_share);
		headView.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {
			@Override
			public void onLeftViewClick()
			{
				finish();
			}

			@Override
			public void onRightViewClick(View view, View head)
			{
				// Taps less than 500 ms apart are ignored, but the timestamp still moves forward,
				// so a steady run of quick taps stays ignored until there is a 500 ms pause.
				long curTime = System.currentTimeMillis();
				if (curTime - lastShareClickTime < 500)
				{
					lastShareClickTime = curTime;
					return;
				}
				lastShareClickTime = curTime;
				share();
			}
		});

		// Plugin 1 from StudyEngine is cast to NetworkManager and kept for the like request.
		networkManager = (NetworkManager) StudyEngine.getInstance().getPlugin((byte) 1);

		// 接收参数
		if (getIntent().hasExtra("info"))
		{
			pkInfo = (PKDetailInfo) getIntent().getSerializableExtra("info");
		}

		// Without a record there is nothing to show, so the screen closes before any view lookup
		// or binding.
		if (pkInfo == null)
		{
			finish();
			return;
		}

		// Must be set before bindData, because updateLikeIcon reads it.
		liked = "1".equals(pkInfo.getLikeStatus());

		infoText = (TextView) findViewById(AppResources.Id.txt_pk_info);

		subjectText = (TextView) findViewById(AppResources.Id.txt_pk_subject);

		childNameText = (TextView) findViewById(AppResources.Id.txt_pk_child_name);

		otherChildNameText = (TextView) findViewById(AppResources.Id.txt_pk_other_child_name);

		childCorrectRateText = (TextView) findViewById(AppResources.Id.txt_child_correctrate);

		otherCorrectRateText = (TextView) findViewById(AppResources.Id.txt_other_correctrate);

		childTimeText = (TextView) findViewById(AppResources.Id.txt_child_time);

		otherTimeText = (TextView) findViewById(AppResources.Id.txt_other_time);

		childCorrectRateBar = (ProgressBar) findViewById(AppResources.Id.pro_pk_child_correctrate);

		otherCorrectRateBar = (ProgressBar) findViewById(AppResources.Id.pro_pk_other_correctrate);

		childTimeBar = (ProgressBar) findViewById(AppResources.Id.pro_pk_child_time);

		otherTimeBar = (ProgressBar) findViewById(AppResources.Id.pro_pk_other_time);

		childHead = (CCircleImageView) findViewById(AppResources.Id.img_pk_child_head);
		otherChildHead = (CCircleImageView) findViewById(AppResources.Id.img_pk_other_child_head);

		leftRoleImage = (ImageView) findViewById(AppResources.Id.img_left_role);
		rightRoleImage = (ImageView) findViewById(AppResources.Id.img_right_role);
		pkResultImage = (ImageView) findViewById(AppResources.Id.img_pk_result);
		sendLikeImage = (ImageView) findViewById(AppResources.Id.img_send_like);

		myChildLayout = (LinearLayout) findViewById(AppResources.Id.layout_my_child);

		likeButton = (LinearLayout) findViewById(AppResources.Id.btn_pk_like);
		likeButton.setOnClickListener(this);
		findViewById(AppResources.Id.btn_pk_send_diary).setOnClickListener(this);
		findViewById(AppResources.Id.btn_pk_share_wechat).setOnClickListener(this);
		findViewById(AppResources.Id.btn_pk_share_wxcircle).setOnClickListener(this);
		findViewById(AppResources.Id.btn_pk_share_qq).setOnClickListener(this);
		findViewById(AppResources.Id.btn_pk_share_zone).setOnClickListener(this);

		TextView likeText = (TextView) findViewById(AppResources.Id.txt_pk_like);
		TextView sendDiaryText = (TextView) findViewById(AppResources.Id.txt_pk_send_diary);
		TextView hint = (TextView) findViewById(AppResources.Id.txt_pk_hint);

		// For a lost PK the wording switches from praise to encouragement; the win wording comes
		// from the layout.
		if (!pkInfo.getPkResult())
		{
			likeText.setText("给孩子鼓励");
			sendDiaryText.setText("鼓励孩子");
			hint.setText("您可以给孩子竖大拇指点赞或写一段话发给孩子");
		}

		// Runs last, after every view field above has been looked up.
		bindData();

	}

	/**
	 * 分享PK
	 */
	private void share()
	{
		// Capturing and sharing can fail on memory as well as by exception; both cases end in a
		// toast instead of a crash.
		try
		{
			Bitmap screenBmp = captureScreen();

			ShareUtils.shareImage(this, EnumContainer.SharedType.st_pk, screenBmp);

		}
		catch (Exception | OutOfMemoryError e)
		{
			CustomToast.show(this, "操作失败，请重试", 2000);
		}
	}

	/**
	 * Fills every view from pkInfo, then sets the like icon and the role images; it assumes
	 * initViews has already found all the views.
	 */
	private void bindData()
	{
		// 1.绑定数据

		String remarkValues[] = {pkInfo.getChildName(), pkInfo.getOtherName(), pkInfo.getPkResult() ? "获胜" : "落败"};
		// The three values fill the placeholders of a string resource, and the result is parsed as
		// HTML, so that resource can carry markup.
		String remarkText = getString(AppResources.Strings.str_pk_detail_info, remarkValues);

		// Rates are stored as fractions and shown as whole percentages; for example, 0.856 times
		// 100 rounds to 86 and is shown as 86%.
		int childCorrectRate = Math.round(pkInfo.getChildCorrectRate() * 100.0f);
		int otherCorrectRate = Math.round(pkInfo.getOtherCorrectRate() * 100.0f);

		infoText.setText(Html.fromHtml(remarkText));

		subjectText.setText(pkInfo.getSubject());

		childNameText.setText(pkInfo.getChildName());

		otherChildNameText.setText(pkInfo.getOtherName());

		childCorrectRateText.setText(childCorrectRate + "%");

		otherCorrectRateText.setText(otherCorrectRate + "%");

		childTimeText.setText(formatDuration(pkInfo.getChildSpendTime()));

		otherTimeText.setText(formatDuration(pkInfo.getOtherSpendTime()));

		// 正确率
		setProgressBar(childCorrectRateBar, childCorrectRate);
		setProgressBar(otherCorrectRateBar, otherCorrectRate);

		// 作答时间
		setProgressBar(childTimeBar, (pkInfo.getChildSpendTime() / timeLimit) * 100.0f);
		// Both time bars scale against the limit: 450 seconds gives 450 / 1800 * 100 = 25, and
		// anything over 1800 seconds is capped to 100 by setProgressBar.
		setProgressBar(otherTimeBar, (pkInfo.getOtherSpendTime() / timeLimit) * 100.0f);

		// 2.孩子头像
		if (!TextUtils.isEmpty(pkInfo.getChildAvatar()))
		{
			// Avatar URLs are trimmed before loading; an empty or null URL leaves the view's
			// default image.
			ImageLoader.getInstance().displayImage(pkInfo.getChildAvatar().trim(), childHead);
		}

		// 3.好友头像
		if (!TextUtils.isEmpty(pkInfo.getOtherAvatar()))
		{
			ImageLoader.getInstance().displayImage(pkInfo.getOtherAvatar().trim(), otherChildHead);
		}

		pkResultImage.setImageResource(pkInfo.getPkResult() ? AppResources.Drawable.ic_pk_win : AppResources.Drawable.ic_pk_fail);
		myChildLayout.setBackgroundResource(pkInfo.getPkResult() ? AppResources.Background.pk_win : AppResources.Background.pk_fail);
		updateLikeIcon();

		bindRoles();

	}

	private void setProgressBar(ProgressBar progressBar, float progress)
	{
		// Zero or negative values leave the bar empty. Any positive value is drawn at 2 or more so
		// a tiny value stays visible, and is capped at 100. For example, 0.5 becomes 2, 37.8
		// becomes 37 after the int cast, and 150 becomes 100.
		progress = progress <= 0 ? 0 : Math.min(Math.max(progress, 2.0f), 100.0f);
		progressBar.setProgress((int) progress);
	}

	private void bindRoles()
	{
		// 设置大头像角色

		if (challengerRole.equals(pkInfo.getRole()))
		{
			// The left image shows this child's role and outcome; the right image always shows the
			// opposite role in its fail state.
			leftRoleImage.setImageResource(pkInfo.getPkResult() ? AppResources.Drawable.ic_pk_challenger_win : AppResources.Drawable.ic_pk_challenger_fail);
			rightRoleImage.setImageResource(AppResources.Drawable.ic_pk_defender_fail);

		}
		else
		{
			leftRoleImage.setImageResource(pkInfo.getPkResult() ? AppResources.Drawable.ic_pk_defender_win : AppResources.Drawable.ic_pk_left_defender_fail);
			rightRoleImage.setImageResource(AppResources.Drawable.ic_pk_right_challenger_fail);
		}
	}

	/**
	 * Returns a crop of the window's drawing cache that starts below the status bar and is sized
	 * to the display width and the display height minus the status bar height.
	 */
	private Bitmap captureScreen()
	{

		// 1.获取当前Activity的bitmap
		View decorView = getWindow().getDecorView(); // 当前ViewRoot对应的View
		decorView.setDrawingCacheEnabled(true); // 允许截图
		Bitmap decorBmp = decorView.getDrawingCache();

		Rect frame = new Rect();

		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top of the visible frame is used as the status bar height and cut off the top of the
		// shot.
		int statusBarHeight = frame.top; // 状态栏高度

		Bitmap screenBmp = Bitmap.createBitmap(decorBmp, 0, statusBarHeight, getWindowManager().getDefaultDisplay().getWidth(), getWindowManager()
				.getDefaultDisplay().getHeight() - statusBarHeight);

		// The cache is switched off and freed only after the crop is made, so the next capture
		// draws afresh.
		decorView.setDrawingCacheEnabled(false);
		decorView.destroyDrawingCache();

		// 释放
		if (decorBmp != null && !decorBmp.isRecycled())
		{
			decorBmp.recycle();
		}

		return screenBmp;

	}

	@Override
	public void onClick(View v)
	{
		// Only the like button has a handler here; the diary branch does nothing, and clicks on
		// the share buttons match no branch.
		if (v.getId() == AppResources.Id.btn_pk_like)
		{
			// 1.点赞
			onLikeClick(v);

		}
		else if (v.getId() == AppResources.Id.btn_pk_send_diary)
		{
			// 2.写日记
		}

	}

	/**
	 * 点赞
	 */
	private void onLikeClick(View v)
	{
		// A tap after the PK is already liked does nothing, so one screen sends at most one like
		// request.
		if (!liked)
		{
			pkInfo.setLikeStatus("1");
			liked = true;
			updateLikeIcon();
			// 设置按钮背景
			likeButton.setBackgroundResource(AppResources.Drawable.btn_like_nor);
			// No callback is passed, so the local liked state is kept whatever the server answers.
			networkManager.sendPkLike(UserManager.getInstance().getParentInfo().getCurrChildId(), pkInfo.getPkId(), null);

			// 通知列表页更新点赞状态
			Message msg = Message.obtain();
			// 20001 is the code PKListActivity.onMessage handles to mark its selected row as
			// liked.
			msg.what = 20001;
			CoreManager.getInstance().getMessageCenter().sendMessage(PKListActivity.class, msg);
			CustomToast.show(this, pkInfo.getPkResult() ? "您的孩子已收到点赞啦~" : "您的孩子已收到温馨的鼓励啦~", 2000);

		}

	}

	/**
	 * When liked, the button gets its normal background and the disabled icon; otherwise the
	 * active icon is shown. Win and loss each have their own pair of icons.
	 */
	private void updateLikeIcon()
	{
		int iconId;

		if (liked)
		{
			likeButton.setBackgroundResource(AppResources.Drawable.btn_like_nor);
			iconId = pkInfo.getPkResult() ? AppResources.Drawable.ic_like_disable : AppResources.Drawable.ic_encourage_disable;
		}
		else
		{
			iconId = pkInfo.getPkResult() ? AppResources.Drawable.ic_pk_like : AppResources.Drawable.ic_encourage;
		}

		sendLikeImage.setImageResource(iconId);
	}

	/**
	 * Formats whole seconds with Chinese units: 45 gives "45秒", 120 gives "2分", and 125 gives "2分"
	 * plus the recursive "5秒", which makes "2分5秒".
	 */
	public static String formatDuration(int durationSec)
	{
		String result = durationSec + "秒";
		if (durationSec >= 60)
		{
			int min = durationSec / 60;

			result = (min + "分");

			// The leftover is below 60, so the recursive call only takes the seconds path.
			int surplusSecond = durationSec % 60;

			if (surplusSecond > 0)
			{
				result += formatDuration(surplusSecond);
			}

		}
		else if (durationSec >= 3600)
		{
			int hour = durationSec / 3600;

			result = (hour + "小时");

			int surplusSecond = durationSec % 3600;

			if (surplusSecond > 0)
			{
				result += formatDuration(surplusSecond);
			}
		}

		return result;
	}

}
