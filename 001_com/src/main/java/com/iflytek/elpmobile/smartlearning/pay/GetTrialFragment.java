/*
 * Lists the VIP trial offers and activates the chosen one. initData refreshes VIP info and starts
 * getChildTrial, whose reply goes to TrialListCallback. setData stores a list, takes its first
 * entry as the trial to activate and rebuilds the rows through refreshTrialList, which needs
 * initView to have run first. The pay button accepts at most one press per 1.5 s and sends the
 * chosen trial to activateTrial. paySuccess sets the local VIP level, opens the success screen and
 * closes the host activity.
 */
package com.iflytek.elpmobile.smartlearning.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.impl.NetEngine;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseFragment;
import com.iflytek.elpmobile.smartlearning.ui.base.LoadingDialog;
import com.iflytek.elpmobile.smartlearning.utils.pay.ChildTrialInfo;
import com.iflytek.elpmobile.utils.Logger;

import java.util.ArrayList;

/**
 * VIP试用领取
 */
public class GetTrialFragment extends BaseFragment implements
		View.OnClickListener {

	private static final String TAG = "GetTrialFragment";

	private View mRootView;
	private TextView mBtn_vipagreement;
	private Button mBtn_gotopay;
	LoadingDialog mLoadingDialog;
	private LinearLayout mLayout_triallist;
	private LinearLayout mLayout_notrial;

	private TrialViewHolder mTrialHolder = null;
	ArrayList<View> mTrialItemList = new ArrayList<View>();
	ArrayList<ChildTrialInfo> mTrialList = new ArrayList<ChildTrialInfo>();
    ChildTrialInfo mTrildinfo;
	/**
	 * This is read once, when the fragment object is created, so later VIP refreshes do not change
	 * it.
	 */
	long mVipEndTime = UserInfo.getInstance().mVipInfo.vipEndTime;
	/**
	 * Holds the time of the last accepted pay-button press, which onClick uses for throttling.
	 */
	private long mLastClick = 0;

	@Override
	public void onFragmentCreate(Bundle savedInstanceState) {

	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The root view is inflated once and reused whenever the fragment view is recreated.
		if (null == mRootView) {
			mRootView = inflater
					.inflate(2130903137, null);
			mLoadingDialog = new LoadingDialog(getActivity());
			initView();
		}
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		// A reused root may still be attached to its old container, and adding a view that already
		// has a parent throws IllegalStateException.
		if (null != parent) {
			parent.removeView(mRootView);
		}	
		return mRootView;
	}

	@Override
	public void onFragmentResume() {

	}

	@Override
	public void onFragmentPause() {

	}

	@Override
	public View onFragmentDestroyView() {
		return null;
	}

	@Override
	public void onFragmentDestroy() {

	}

	public void initData(){
		// Creating the dialog first lets getChildTrial show it even before onCreateFragmentView
		// has run.
		mLoadingDialog = new LoadingDialog(getActivity());
		VipInfoManager.getInstance().refreshVipInfo(false, new TrialRefreshCallback(this));
	    getChildTrial();
	}
	private void getVipEndTime() {
		VipInfoManager.getInstance().refreshVipInfo(false, new TrialRefreshCallback(this));
	}
	public void setData(ArrayList<ChildTrialInfo> trialList){
		mTrialList = trialList;
		// trialList must not be empty, because get(0) throws on an empty list. The first entry
		// matches the row that refreshTrialList preselects.
		mTrildinfo = mTrialList.get(0);
		refreshTrialList();
	}
	final void getChildTrial(){
        // Old entries and rows are cleared before the request, so nothing stale shows while it
        // runs. The row layout may be null if the view is not built yet.
        this.mTrialList.clear();
        if(this.mLayout_triallist != null){
            this.mLayout_triallist.removeAllViews();
        }
		this.mLoadingDialog.showDialog("正在获取商品列表");
		NetEngine pe = (NetEngine) EngineManager
				.getInstance().getEngine((byte) 1);
		pe.getChildTrialList(UserInfo.getInstanceToken(), String.valueOf(1),
				String.valueOf(Integer.MAX_VALUE), new TrialListCallback(this));
	}
	public void initView() {
		mBtn_vipagreement = (TextView) mRootView
				.findViewById(R.id.vip_agreement_btn);
		mBtn_gotopay = (Button) mRootView.findViewById(R.id.gotopay_btn);
		mBtn_vipagreement.setOnClickListener(this);
		mBtn_gotopay.setOnClickListener(this);

		if (UserInfo.getInstance().isFormalVip()) {
			mBtn_gotopay.setText("您已是VIP会员");
			mBtn_gotopay.setClickable(false);
			mBtn_gotopay.setBackgroundResource(2130837558);
		}
		initTrialList();
	}

	public void initTrialList() {
		mLayout_triallist = (LinearLayout) mRootView
				.findViewById(R.id.trial_list_layout);
		mLayout_notrial = (LinearLayout) mRootView
				.findViewById(R.id.trial_notrial_layout);
		refreshTrialList();
	}

	public void refreshTrialList() {

		// Requires initView to have run, because mLayout_notrial and mBtn_gotopay are used here
		// without null checks.
		if (mTrialList.size() > 0) {
			mLayout_notrial.setVisibility(View.GONE);
			mLayout_triallist.setVisibility(View.VISIBLE);
			mBtn_gotopay.setClickable(true);
			mBtn_gotopay.setBackgroundResource(2130837857);
			if (mLayout_triallist != null) {
				mLayout_triallist.removeAllViews();
			}
			mTrialItemList.clear();
			for (int i = 0; i < mTrialList.size(); i++) {
				View item = LayoutInflater.from(mContext).inflate(
						2130903250, null);
				mLayout_triallist.addView(item);
				// Each row gets a new holder, stored as the row's tag together with its position.
				// After the loop, the field points at the last row's holder.
				mTrialHolder = new TrialViewHolder();
				mTrialHolder.logoView = (ImageView) item
						.findViewById(R.id.trial_select_chineselogo);
				mTrialHolder.selectLogoView = (ImageView) item
						.findViewById(R.id.trial_item_selectlogo);
				mTrialHolder.titleView = (TextView) item
						.findViewById(R.id.trial_item_top);
				mTrialHolder.timeView = (TextView) item
						.findViewById(R.id.trial_item_bottom);
				mTrialHolder.position = i;
				item.setTag(mTrialHolder);
				item.setOnClickListener(new TrialItemClickListener(this));
				mTrialItemList.add(item);
				mTrialHolder.titleView.setText(mTrialList.get(i).mTrialName);
				mTrialHolder.timeView.setText(mTrialList.get(i).mTrialTime);
				// Only the first row starts selected, matching setData taking the first entry as
				// mTrildinfo.
				if (i == 0) {
					mTrialHolder.selected = true;
					mTrialHolder.selectLogoView.setImageResource(2130837551);
				} else {
					mTrialHolder.selected = false;
				}
			}
		} else {
			mLayout_notrial.setVisibility(View.VISIBLE);
			mLayout_triallist.setVisibility(View.GONE);
			mBtn_gotopay.setClickable(false);
			mBtn_gotopay.setBackgroundResource(2130837558);
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.gotopay_btn:
			// Drops presses within 1.5 s of the last accepted one. If a press is accepted at 10000
			// ms, a press at 11000 is ignored and one at 11600 passes. Because mLastClick starts
			// at 0, the first press always gets through.
			if (System.currentTimeMillis() - mLastClick > 1500) {
	            // A host activity that implements PayActionListener is notified before activation
	            // starts.
	            if (getActivity() instanceof PayActionListener) {
	            	((PayActionListener)getActivity()).onTrialButtonClicked();
	            }
				mLastClick = System.currentTimeMillis();
				goPay(mTrildinfo);
			}
			break;
		case R.id.vip_agreement_btn:
			startActivity(new Intent(mContext,VipAgreementActivity.class));
			break;
		}
	}
	public void goPay(final ChildTrialInfo childTrialinfo) {
		String logMessage = "goPay | childTrialInfo: " + childTrialinfo;
		Logger.log(TAG);
		// Dismissing first replaces any dialog still showing with the activation message.
		this.mLoadingDialog.dismissDialog();
		this.mLoadingDialog.showDialog("正在激活~");		
		((NetEngine) EngineManager
				.getInstance().getEngine((byte) 1))
				.activateTrial(UserInfo.getInstanceToken(), childTrialinfo.mTrialID,
						childTrialinfo.mProductID, childTrialinfo.mAreaID,
						new ActivateCallback(this));
	}
	/**
	 * Sets the local VIP level at once, then forces a VIP refresh with no callback. mContext must
	 * be an Activity for the cast. finish is skipped when the fragment is detached.
	 */
	final void paySuccess() {
		UserInfo.getInstance().mVipInfo.vipLevel = 1;
		VipInfoManager.getInstance().refreshVipInfo(true, null);
		PaySuccessActivity.start((Activity) mContext, "TRIAL", mTrildinfo.mTrialTime);
		if (getActivity() != null) {
			getActivity().finish();
		}
	}
}
