/*
 * Shows one participant of a PK result: avatar, name, a win, lose or neutral background and icon,
 * and either accuracy and time bars or a status message. The constructor inflates the layout and
 * caches its child views. bindResult then reads a PKResult, where side 0 means the challenger on
 * the left and any other value means the invitee on the right. alignSide mirrors margins and
 * gravity for the right side, setProgressBar sizes a bar by padding its image, and formatTime
 * renders the millisecond duration.
 */
package com.iflytek.elpmobile.smartlearning.pk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.guess.CCircleImageView;
import com.iflytek.elpmobile.smartlearning.pk.model.PKResult;
import com.iflytek.elpmobile.smartlearning.utils.ImageOptionsFactory;
import com.iflytek.elpmobile.utils.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 类PKPortraitView.java的实现描述：PK1+1头像显示view
 *
 */
public class PKPortraitView extends LinearLayout {

	private ImageView statusIcon;

	private CCircleImageView portraitView;

	private TextView nameText;

	private LinearLayout progressLayout;

	private TextView accuracyText;

	private ImageView accuracyBar;

	private TextView timeText;

	private ImageView timeBar;
	
	private TextView statusText;

	/**
	 * Inflating with this view as root attaches the layout's children directly, so the
	 * findViewById lookups below resolve against them.
	 */
	public PKPortraitView(Context context, AttributeSet attr) {
		super(context, attr);
		LayoutInflater.from(getContext()).inflate(R.layout.layout_pk_portrait,
				this);
		statusIcon = (ImageView) findViewById(R.id.status_icon);
		portraitView = (CCircleImageView) findViewById(R.id.portrait);
		nameText = (TextView) findViewById(R.id.name);
		progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
		accuracyText = (TextView) findViewById(R.id.accuracy_text);
		accuracyBar = (ImageView) findViewById(R.id.accuracy_bar);
		timeText = (TextView) findViewById(R.id.time_text);
		timeBar = (ImageView) findViewById(R.id.time_bar);
		statusText = (TextView) findViewById(R.id.status_text);
	}

	/**
	 * Only the view whose side equals localWinSide gets win or loss colouring, chosen by the
	 * viewer's own outcome from isMeWinner and isMeLoser. The other side always gets the neutral
	 * dark background and middle icon.
	 */
	public final void bindResult(PKResult pkResult, int side, int localWinSide) {

		// 背景色
		if (side == localWinSide) {
			if (pkResult.isMeWinner()) {
				// 自己胜利
				setBackgroundColor(Color.parseColor("#ff5442"));
				statusIcon.setImageResource(side == 0 ? R.drawable.pk_head_left_victory: R.drawable.pk_head_right_victory);
			} else if (pkResult.isMeLoser()) {
				// 自己失败
				setBackgroundColor(Color.parseColor("#b5c3c3"));
				statusIcon.setImageResource(side == 0 ? R.drawable.pk_head_left_defeated: R.drawable.pk_head_right_defeated);
			} else {
				setBackgroundColor(Color.parseColor("#444a57"));
				statusIcon.setImageResource(side == 0 ? R.drawable.pk_head_left_middle_left: R.drawable.pk_head_right_middle_left);
			}
		} else {
			setBackgroundColor(Color.parseColor("#444a57"));
			statusIcon.setImageResource(side == 0 ? R.drawable.pk_head_left_middle_left: R.drawable.pk_head_right_middle_left);
		}
		
		if (side == 0) {
			DisplayImageOptions options = ImageOptionsFactory.createDisplayOptions(R.drawable.default_photo, false, false);
			ImageLoader.getInstance().displayImage(
					pkResult.getChallengerPortrailUrl(), portraitView,
					options);
			nameText.setText(pkResult.getChallengerName());

			alignSide(Gravity.LEFT);
			if (pkResult.isChallengerFinished()) {
				// 发起方已完成
				accuracyText.setText(pkResult.getChallengerAccuracy() + "%");
				timeText.setText(formatTime(pkResult.getChallengerTime()));
				// Accuracy is a whole percent, so 86 becomes a 0.86 fill.
				setProgressBar(accuracyBar,
						pkResult.getChallengerAccuracy() / 100f, side);
				// Time fills the bar against 30 minutes (1,800,000 ms). For example, 540000 ms
				// gives 0.3, and 30 minutes or more gives a full bar.
				setProgressBar(timeBar,
						pkResult.getChallengerTime() / (60f * 30f * 1000f),
						side);
			} else if (pkResult.isChallengerGiveUp()) {
				// 发起方放弃
				progressLayout.setVisibility(View.GONE);
				statusText.setVisibility(View.VISIBLE);
				statusText.setBackgroundResource(R.drawable.pk_status_bg2);
				statusText.setText("对方狼狈而逃");
			} else {
				// 发起方未交卷
				progressLayout.setVisibility(View.GONE);
				statusText.setVisibility(View.VISIBLE);
				statusText.setBackgroundResource(R.drawable.pk_status_bg3);
				statusText.setText("对方还没交卷");
			}
		} else {
			DisplayImageOptions options = ImageOptionsFactory.createDisplayOptions(R.drawable.default_photo, false, false);
			ImageLoader.getInstance().displayImage(
					pkResult.getInviteesPortrailUrl(), portraitView,
					options);
			nameText.setText(pkResult.getInviteesName());

			alignSide(Gravity.RIGHT);
			if (pkResult.isInviteesFinished()) {
				// 应战方已完成
				accuracyText.setText(pkResult.getInviteesAccuracy() + "%");
				timeText.setText(formatTime(pkResult.getInviteesTime()));
				setProgressBar(accuracyBar,
						pkResult.getInviteesAccuracy() / 100f, side);
				setProgressBar(timeBar,
						pkResult.getInviteesTime() / (60f * 30f * 1000f),
						side);
			} else if (pkResult.isInviteesGiveUp()) {
				// 应战方放弃
				progressLayout.setVisibility(View.GONE);
				// The give-up branch also covers a refused invitation, and an undealt one once
				// pkStatus holds a result; its text appears in place of the hidden progress bars.
				statusText.setVisibility(View.VISIBLE);
				statusText.setBackgroundResource(R.drawable.pk_status_bg2);
				statusText.setText("对方狼狈而逃");
			} else {
				// 应战方未交卷
				progressLayout.setVisibility(View.GONE);
				statusText.setVisibility(View.VISIBLE);
				statusText.setBackgroundResource(R.drawable.pk_status_bg3);
				statusText.setText("对方还没交卷");
			}
		}
	}

	/**
	 * Mirrors the progress bars and status text to the given side using dimension resources. Left
	 * adds a left margin; right also sets right gravity and aligns the status text to the parent's
	 * right edge. The params are read from each view and written back, so the change stays on it.
	 */
	private void alignSide(int alignDirection) {
		// 进度条左右
		LayoutParams params = (LayoutParams) progressLayout.getLayoutParams();
		if (alignDirection == Gravity.LEFT) {
			params.leftMargin = getResources().getDimensionPixelSize(
					R.dimen.pk_portrait_spacing3);
		} else {
			params.gravity = Gravity.RIGHT;
			params.rightMargin = getResources().getDimensionPixelSize(
					R.dimen.pk_portrait_spacing3);
			accuracyText.setGravity(Gravity.RIGHT);
			timeText.setGravity(Gravity.RIGHT);
		}
		progressLayout.setLayoutParams(params);
		
		// 放弃
		RelativeLayout.LayoutParams giveupParams = (RelativeLayout.LayoutParams) statusText.getLayoutParams();
		// statusText's params are cast to RelativeLayout.LayoutParams, so its parent in the layout
		// must be a RelativeLayout.
		if (alignDirection == Gravity.LEFT) {
			giveupParams.leftMargin = getResources().getDimensionPixelSize(
					R.dimen.pk_portrait_spacing2);
		} else {
			giveupParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			giveupParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.pk_portrait_spacing2);
		}
		statusText.setLayoutParams(giveupParams);
		
	}

	private void setProgressBar(ImageView bar, float rate, int side) {
		// At or above 1 the full-bar drawable is used, and exactly 0 clears the image.
		if (rate >= 1f) {
			bar.setImageResource(R.drawable.pk_head_full_progress);
		} else if (rate == 0f) {
			bar.setImageDrawable(null);
		} else {
			int barWidth = getResources().getDimensionPixelSize(
					R.dimen.pk_portrait_progressWidth);
			// Rates in between, including negative ones, are clamped to at least 0.02 so a sliver
			// still shows. Padding then hides the unfilled part, e.g. with a 200 px bar and rate
			// 0.3, diff = 140 px.
			rate = Math.min(Math.max(rate, 0.02f), 1f);
			int diff = (int) (barWidth * (1 - rate));

			String message = "setProgress rate = " + rate + " width = " + barWidth
					+ " padding = " + diff;
			Logger.log("PKPortraitView");

			if (side == 0) {
				// 左边
				bar.setImageResource(R.drawable.pk_head_progress_inside_lelf);
				// Left bars are padded on the right so the fill grows from the left edge; right
				// bars mirror this.
				bar.setPadding(0, 0, diff, 0);
			} else {
				// 右边
				bar.setImageResource(R.drawable.pk_head_progress_inside_right);
				bar.setPadding(diff, 0, 0, 0);
			}
		}
	}

	private static String formatTime(int mTime) {
		String message = "getTimeString time = " + mTime;
		Logger.log("PKPortraitView");
		String text = "";
		SimpleDateFormat mDateFormat = new SimpleDateFormat("mm分ss秒");
		// The milliseconds are formatted as a Date in UTC so no local offset shifts the minutes,
		// e.g. 95000 ms gives 01分35秒. mm shows only minutes within the hour, so 65 minutes prints
		// as 05分00秒.
		mDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date mDate = new Date(mTime);
		text = mDateFormat.format(mDate);
		return text;
	}
}
