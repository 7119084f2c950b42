/*
 * Shows the membership introduction screen. loadContentView inflates the layout, sets up the title
 * bar and wires the pay button, and onCreate then fills the feature grid. Tapping the pay button
 * opens the payment screen, and the button reads as an extension when the user is already a
 * member. When a score-detail query succeeds with an activated membership, the button is restyled
 * and its click listener is removed, so it no longer opens payment.
 */
package com.iflytek.elpmobile.smartlearning.vip;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.pay.PaymentActivity;
import com.iflytek.elpmobile.smartlearning.pointstore.model.PointsScoreCallback;
import com.iflytek.elpmobile.smartlearning.pointstore.model.ScoreDetail;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.smartlearning.ui.base.HeadViewClickListener;

public class VIPIntroduceActivity extends BaseActivitywithTitle implements OnClickListener, PointsScoreCallback, HeadViewClickListener{

	private GridView featureGrid;
	private TextView payButton;
	
	static final int[] featureIcons = {2130838648, 2130838649, 2130838650, 2130838651, 2130838652, 2130838653};
	
	@Override
	public byte activityId() {
		return 0;
	}

	@Override
	protected View loadContentView() {
		headView.setTitle("智学会员");
		headView.setRightViewVisibility(View.GONE);
		headView.setListener(this);
		View rootView = LayoutInflater.from(this).inflate(2130903332, null);
		featureGrid = (GridView) rootView.findViewById(R.id.grid_view);
		payButton = (TextView) rootView.findViewById(R.id.pay_button);
		// Only the label changes for existing members, and the button still launches payment.
		if(UserInfo.getInstance().isVip()){
			payButton.setText("延长会员期限");
		}
		payButton.setOnClickListener(this);
		return rootView;
	}

	@Override
	protected void loadDataBeforeView() {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// This relies on loadContentView having assigned featureGrid during super.onCreate. If it
		// ran earlier, featureGrid would still be null here.
		featureGrid.setAdapter(new VipIntroduceAdapter(this));
		// A transparent selector hides the grid's touch highlight.
		featureGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onQueryScoreDetailSuc(ScoreDetail scoreDetail) {
		if(scoreDetail.getVipStatus().isActivated()){
			payButton.setTextColor(getResources().getColor(2131165383));
			payButton.setBackgroundResource(2130838407);
			payButton.setText("已激活");
			// With no listener, the activated button does nothing when tapped.
			payButton.setOnClickListener(null);
		}
	}

	@Override
	public void onQueryScoreDetailFailed(int jmsResultCode, String reason) {
		
	}

	@Override
	public void onClick(View v) {
		// The view is compared by identity, since the pay button is the only view registered with
		// this listener.
		if(v == payButton){
			PaymentActivity.launch(this, "FROM_VIP_INTRODUCTION");
		}
	}

	@Override
	public void onLeftViewClick() {
		finish();
	}

	@Override
	public void onRightViewClick(View v, View view1) {
		
	}

}
