/*
 * Activity shown as a dialog advertising vouchers, with one button that opens the VIP page and one
 * that closes it. Both buttons share one onClick, which tells them apart by reference.
 */
package com.iflytek.elpmobile.smartlearning.pay.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.pay.VipIntroduceActivity;

public class VoucherAdDialog extends Activity implements View.OnClickListener{

	private TextView joinButton;
	private TextView closeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_voucher_ad);

		joinButton = (TextView) findViewById(R.id.voucher_ad_join_vip);
		closeButton = (TextView) findViewById(R.id.voucher_ad_close_button);

		joinButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == joinButton) {
			// Unlike the three-argument call in CongratulationsDialog, this passes a fourth string
			// argument, FROM_LEAFLET.
			VipIntroduceActivity
					.launch(this,
							VipIntroduceActivity.EnterRole.Student.ordinal(),
							UserInfo.getInstance().isVip(), "FROM_LEAFLET");
			// The ad closes after launching, so returning does not show it again.
			finish();
		} else if (v == closeButton) {
            finish();
        }
	}

}
