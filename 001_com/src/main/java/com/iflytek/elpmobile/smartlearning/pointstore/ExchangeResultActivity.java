/*
 * Shows the outcome of a points-store exchange, chosen by the integer "result" extra: 0 for
 * success, 1 for a network failure and 2 for too few points. The base class is relied on to read
 * that extra through loadDataBeforeView and to build the views through loadContentView before
 * onCreate fills them in. The success case builds a styled summary from the "spend" and "remain"
 * extras. The action button either closes the screen or returns to PointStoreActivity on a chosen
 * page.
 */
package com.iflytek.elpmobile.smartlearning.pointstore;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.smartlearning.ui.base.HeadViewClickListener;

public class ExchangeResultActivity extends BaseActivitywithTitle implements OnClickListener,
        HeadViewClickListener {

	private ImageView resultImage;
	private TextView titleText;
	private TextView detailText;
	private TextView actionButton;

	/**
	 * Outcome code read from the intent; any value other than 0, 1 or 2 leaves the inflated views
	 * as they are and makes the action button do nothing.
	 */
	private int resultType;

	@Override
	protected View loadContentView() {
		headView.setTitle("商品兑换");
		headView.setRightViewVisibility(View.GONE);
		headView.setHeadViewClickListener(this);

		View view = LayoutInflater.from(this).inflate(2130903126, null);
		resultImage = (ImageView) view.findViewById(R.id.exchangeResultImageView);
		titleText = (TextView) view.findViewById(R.id.exchangeResultTextView);
		detailText = (TextView) view.findViewById(R.id.exchangeResultDetailTextView);
		actionButton = (TextView) view.findViewById(R.id.exchangeResultButtonTextView);
		actionButton.setOnClickListener(this);

		return view;
	}

	@Override
	protected void loadDataBeforeView() {
		// A missing extra defaults to 1, so the screen then shows the failure case.
		resultType = getIntent().getIntExtra("result", 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// These branches run after super.onCreate, so they rely on resultType and the view fields
		// already having been set through the base class.
		if (resultType == 0) {
			resultImage.setImageResource(2130837857);
			titleText.setText("兑换成功");

			int spendPoints = getIntent().getIntExtra("spend", 0);
			int remainPoints = getIntent().getIntExtra("remain", 0);
			SpannableStringBuilder ssb = new SpannableStringBuilder();

			// Each piece gets its own span, with labels in one text appearance and numbers in
			// another; e.g. spend 120 and remain 380 give the spent clause and then the remaining
			// clause, with "120" and "380" styled apart and each number span ending at its digit
			// count, 3 here.
			SpannableString ss = new SpannableString("本次支付");
			ss.setSpan(new TextAppearanceSpan(this, 2131361840),
					0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			ssb.append(ss);

			ss = new SpannableString(String.valueOf(spendPoints));
			ss.setSpan(new TextAppearanceSpan(this, 2131361841),
					0, String.valueOf(spendPoints).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			ssb.append(ss);

			ss = new SpannableString("积分");
			ss.setSpan(new TextAppearanceSpan(this, 2131361840),
					0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			ssb.append(ss);

			// A negative balance drops the remaining clause; a missing "remain" extra defaults to
			// 0, which still shows it.
			if (remainPoints >= 0) {
				ss = new SpannableString("，剩余");
				ss.setSpan(new TextAppearanceSpan(this, 2131361840),
						0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				ssb.append(ss);

				ss = new SpannableString(String.valueOf(remainPoints));
				ss.setSpan(new TextAppearanceSpan(this, 2131361841),
						0, String.valueOf(remainPoints).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				ssb.append(ss);

				ss = new SpannableString("积分");
				ss.setSpan(new TextAppearanceSpan(this, 2131361840),
						0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				ssb.append(ss);
			}

			detailText.setText(ssb);

			actionButton.setText("查看订单");
		} else if (resultType == 1) {
			resultImage.setImageResource(2130837848);
			titleText.setText("兑换失败");
			detailText.setText("网络错误，请检查网络后重试");
			actionButton.setText("重新兑换");
		} else if (resultType == 2) {
			resultImage.setImageResource(2130837856);
			titleText.setText("积分不足");
			detailText.setText("您的积分不足，赶快去赚取积分吧");
			actionButton.setText("获取积分");
		}
	}

	@Override
	public void onClick(View v) {
		if (v == actionButton) {
			if (resultType == 0) {
				// CLEAR_TOP with SINGLE_TOP brings an existing PointStoreActivity back to the top
				// and hands this intent to its onNewIntent instead of stacking a new one; index 2
				// is the third fragment in its list.
				Intent intent = new Intent(ExchangeResultActivity.this, PointStoreActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("fragmentIndex", 2);
				startActivity(intent);
				finish();
			} else if (resultType == 1) {
				// A failure only closes this screen, returning to whatever started the exchange.
				finish();
			} else if (resultType == 2) {
				Intent intent = new Intent(ExchangeResultActivity.this, PointStoreActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// Index 1 is the second fragment in PointStoreActivity's list.
				intent.putExtra("fragmentIndex", 1);
				startActivity(intent);
				finish();
			}
		}
	}

	@Override
	public void onLeftViewClick() {
		finish();
	}

	@Override
	public void onRightViewClick(View v, View onOppositeSideView) {
	}

	@Override
	public byte activityId() {
		return 0;
	}
}
