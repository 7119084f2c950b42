/*
 * Shows a voucher offer as a dialog-styled activity, filled from a GaokaoVoucherInfo passed under
 * the "voucher" extra. If that extra is absent, the activity finishes right after onCreate. Close
 * acts like back. The ignore image toggles its selected state and saves it to SharedPrefs. Enter
 * tries to open the voucher URL in a viewer and then finishes.
 */
package com.iflytek.elpmobile.paper.pay.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.storage.preference.SharedPrefs;
import com.iflytek.elpmobile.framework.model.paper.GaokaoVoucherInfo;

public class GaokaoVoucherDialog extends Activity implements View.OnClickListener
{

	/**
	 * Starts the screen with an empty intent; with no "voucher" extra, initData finishes it at
	 * once.
	 */
	public static final void launch(Context context)
	{
		GaokaoVoucherDialog.launch(context, new Intent());
	}

	public static final void launch(Context context, Intent intent)
	{
		// A null context makes this a silent no-op.
		if (context != null)
		{
			intent.setClass(context, GaokaoVoucherDialog.class);
			context.startActivity(intent);
		}
	}

	private GaokaoVoucherInfo mInfo;

	private View mClose;

	private TextView mAccount;

	private TextView mEndTime;

	private TextView mTip;

	private TextView mEnter;

	private TextView mRibbonText;

	private ImageView mIngore;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.paper_layout_gaokao_coupon_dialog);
		mClose = this.findViewById(R.id.gaokao_voucher_dialog_close);
		mAccount = (TextView) this.findViewById(R.id.gaokao_voucher_dialog_account);
		mEndTime = (TextView) this.findViewById(R.id.gaokao_voucher_dialog_endtime);
		mTip = (TextView) this.findViewById(R.id.gaokao_voucher_dialog_tip);
		mEnter = (TextView) this.findViewById(R.id.gaokao_voucher_dialog_enter);
		mRibbonText = (TextView) this.findViewById(R.id.gaokao_voucher_dialog_ribbon_text);
		mIngore = (ImageView) this.findViewById(R.id.gaokao_voucher_dialog_ignore);
		mClose.setOnClickListener(this);
		mEnter.setOnClickListener(this);
		mIngore.setOnClickListener(this);
		// Runs after the views are bound, because initData writes into them.
		this.initData();
	}

	private void initData()
	{
		mInfo = (GaokaoVoucherInfo) getIntent().getSerializableExtra("voucher");
		if (mInfo == null)
		{
			finish();
			return;
		}
		mAccount.setText(mInfo.account);
		mEndTime.setText(mInfo.endTime);
		// The tip text embeds productAccount into a fixed sentence.
		mTip.setText("购买" + mInfo.productAccount + "元套餐时可使用");
		mRibbonText.setText(mInfo.discription);
	}

	@Override
	public void onClick(View v)
	{
		if (v == mClose)
		{
			this.onBackPressed();
		}
		else if (v == mIngore)
		{
			// Each tap flips the selection, and the new state is written under
			// "IS_IGNORE_GAOKAO_VOUCHER" at once.
			mIngore.setSelected(!mIngore.isSelected());
			SharedPrefs.putBoolean("IS_IGNORE_GAOKAO_VOUCHER", mIngore.isSelected());
		}
		else if (v == mEnter)
		{
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(mInfo.url));
			try
			{
				this.startActivity(intent);
			}
			catch (Exception ex)
			{

			}
			// Runs whether or not an activity was found to open the URL.
			this.finish();
		}
	}
}
