/*
 * Activity shown as a dialog that tells the user how many trial VIP days remain and offers to open
 * the VIP page. onCreate computes the day count from the stored VIP end time and builds a
 * three-part styled message; onClick either closes, or launches VipIntroduceActivity and then
 * closes.
 */
package com.iflytek.elpmobile.smartlearning.pay.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.pay.VipIntroduceActivity;

public class CongratulationsDialog extends Activity implements View.OnClickListener {

	private TextView messageText;
	private TextView joinVipButton;
	private TextView closeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_congratulations);

		messageText = (TextView) findViewById(R.id.congratulations_message);
		joinVipButton = (TextView) findViewById(R.id.congratulations_join_vip);
		closeButton = (TextView) findViewById(R.id.congratulations_close_button);

		joinVipButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);

		long now = System.currentTimeMillis();
		// Milliseconds until the VIP end time, negative once it has passed; 86400000 below is the
		// number of milliseconds in a day.
		long offset = UserInfo.getInstance().mVipInfo.vipEndTime - now;
		// Rounds partial days up for a positive offset. For example, 1.5 days left shows 2, and
		// exactly 2 days shows 2. A negative offset leaves a remainder below 0 and is not rounded up.
		int remainDays = offset % 86400000 <= 0 ? (int) (offset / 86400000)
				: (int) (offset / 86400000 + 1);
		// Clamped so a lapsed VIP shows 0, never a negative count.
		remainDays = Math.max(remainDays, 0);
		String dayNum = String.valueOf(remainDays);

		// Three spans are appended: normal lead-in text, the day count in the highlight style,
		// then normal trailing text, so only the number stands out.
		SpannableStringBuilder ssb = new SpannableStringBuilder();

		String str = "您获得了体验VIP功能的资格，体验VIP将在";
		SpannableString str1 = new SpannableString(str);
		str1.setSpan(new TextAppearanceSpan(this,
				R.style.congratulationsMessageNormal), 0, str.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		ssb.append(str1);

		SpannableString str2 = new SpannableString(dayNum);
		str2.setSpan(new TextAppearanceSpan(this,
				R.style.congratulationsMessageHighlight), 0, dayNum.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		ssb.append(str2);

		String str3 = "天后过期，过期之后您可以到会员界面重新开通";
		SpannableString str4 = new SpannableString(str3);
		str4.setSpan(new TextAppearanceSpan(this,
				R.style.congratulationsMessageNormal), 0, str3.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		ssb.append(str4);

		messageText.setText(ssb);
	}

	@Override
	public void onClick(View v) {
		if (v == closeButton) {
			finish();
		} else if (v == joinVipButton) {
			// Opens the VIP page in the student role, passing whether the user is already VIP.
			VipIntroduceActivity
					.launch(this,
							VipIntroduceActivity.EnterRole.Student.ordinal(),
							UserInfo.getInstance().isVip());
			// Finishing after the launch removes this dialog from the back stack, so returning
			// does not show it again.
			finish();
		}
	}

}
