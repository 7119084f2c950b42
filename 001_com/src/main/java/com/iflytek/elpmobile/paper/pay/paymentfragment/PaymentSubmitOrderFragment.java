/*
 * A payment screen where the user picks a product, an optional voucher and a pay channel (WeChat
 * or Alipay), sees the price after the voucher, and submits an order through OrderInfo. Arguments
 * read in onFragmentCreate (product list, target VIP type, source tag, extra info) must be in
 * place before onCreateFragmentView builds the views and starts the voucher request. The fields
 * mProduct, mSelectedCouponInfo, mCouponList and mPayType hold the current choices, and every
 * price label is recomputed from them. After submitting, the outcome arrives through the
 * Payer.PayResultListener callbacks or, on resume, through an order-status query. Both paths send
 * the user to a result, waiting or failure fragment.
 */
package com.iflytek.elpmobile.paper.pay.paymentfragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.model.paper.CouponInfo;
import com.iflytek.elpmobile.framework.manager.MessageDispatcher;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.framework.utils.Pay.Payer;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.pay.PayProductionView;
import com.iflytek.elpmobile.paper.pay.PaymentActivity;
import com.iflytek.elpmobile.paper.pay.PaymentActivity.VIP_TYPE;
import com.iflytek.elpmobile.paper.pay.coupon.CouponGridView;
import com.iflytek.elpmobile.paper.pay.coupon.CouponPickerView;
import com.iflytek.elpmobile.paper.pay.dialog.CancelPaymentDialog;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.utils.pay.OrderInfo;
import com.iflytek.elpmobile.paper.utils.pay.ProductInfo;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.iflytek.elpmobile.utils.constants.EventReporter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as click handler, pay result listener, product change listener and back-press handler for
 * PaymentActivity, so all user and payment events flow through this one instance.
 */
public class PaymentSubmitOrderFragment extends BaseFragment implements View.OnClickListener, Payer.PayResultListener, PayProductionView.IProductionChangeListener, PaymentActivity.FragmentBackListener {

	private View mRootView;

	/**
	 * Holds one of the PAY_WAY_* strings and is passed to the order request as the pay type;
	 * initView sets it to WeChat.
	 */
	private String mPayType;
	private static final String PAY_WAY_ALIPAY = "alipay";
	private static final String PAY_WAY_WECHAT = "wechat";

	private LinearLayout mCouponLayout;
	private PayProductionView mProductsView;
	private LinearLayout mWeChatLayout;
	private LinearLayout mAlipayLayout;
	private TextView mPayAmount;
	private TextView mProductName;
	private TextView mTvCoupon;
	private TextView mPayAmountSubtract;

	private ProductInfo mProduct;
	private FragmentManager mManager;
	private PaymentCallbackStateFragment mPaymentCallbackStateFragment;
	private CouponPickerView mCouponPickerView;
	/**
	 * A null value means no voucher is applied; the price, the voucher label and the submitted
	 * voucher id all read this field.
	 */
	private CouponInfo mSelectedCouponInfo;
	/**
	 * True from the moment goPay submits until startPay, payFailed or a NumberFormatException
	 * clears it; while true, popupMessageBox shows no exit dialog.
	 */
	private boolean isClickPayButton = false;
	/**
	 * The default is replaced in onFragmentCreate by the argument, which becomes null if the
	 * bundle lacks that key.
	 */
	private String mJumpFrom = "FROM_UNKNOWN";

	public static final String PAY_HELP_FRAGMENT = "payHelpFragment";
	private static final String PAY_WAITING_FRAGMENT = "paymentWaitingPayingFragment";

	private static final String TAG = "PaymentSubmitOrder";
	private OrderInfo mOrderInfo;

	private PaymentActivity.VIP_TYPE mVipType;
	private ArrayList<ProductInfo> mProductList;
	private ArrayList<CouponInfo> mCouponList;

	private String mOtherInfo;

	/**
	 * Result codes compared in payResult: timeout shows a toast, cancel opens the waiting screen.
	 */
	private static final int WECHAT_LOGIN_TIMEOUT = -1;
	private static final int PAY_CANCEL = -2;

	@Override
	public void onFragmentCreate(Bundle savedInstanceState) {
		// One result fragment is created here and reused for every later jump to a cancel, success
		// or failure state.
		mPaymentCallbackStateFragment = new PaymentCallbackStateFragment();
		mManager = getActivity().getSupportFragmentManager();
		mOtherInfo=getArguments().getString("otherInfo");
		mProductList = (ArrayList<ProductInfo>) getArguments().getSerializable("productList");
		// Enum.valueOf throws if the "vipType" argument is missing or is not a VIP_TYPE constant
		// name, so callers must always supply it.
		mVipType = VIP_TYPE.valueOf(getArguments().getString("vipType"));
		mJumpFrom = getArguments().getString("INTENT_JUMP_FROM");
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((PaymentActivity) getActivity()).setBackListener(this);
		// The view is inflated once and cached, so the selections survive when the fragment's view
		// is recreated.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_payment_submit_order, container, false);
			initView();
		}

		// A cached view may still be attached to its previous container; it is removed first
		// because a view with a parent cannot be added to another one.
		ViewGroup mViewGroup = (ViewGroup) mRootView.getParent();
		if (mViewGroup != null) {
			mViewGroup.removeView(mRootView);
		}
		return mRootView;
	}

	@Override
	public void onBackForward() {
		// Back first closes an open voucher picker; only when no picker is showing does it ask
		// whether to abandon the payment.
		if (mCouponPickerView != null && mCouponPickerView.isShowing()) {
			mCouponPickerView.dismiss();
		}else{
			popupMessageBox();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		((PaymentActivity) getActivity()).setBackListener(this);
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		((PaymentActivity) getActivity()).setBackListener(null);
		super.onDetach();
	}

	private void popupMessageBox() {
		// Shown only when no payment is in progress and the fragment is visible; otherwise back
		// and the header button do nothing here.
		if (!isClickPayButton && isVisible()) {
			CancelPaymentDialog tDg = new CancelPaymentDialog(getActivity());
			tDg.setContent(getResources().getString(R.string.exit_payment_dialog_content));

			MessageBox.Command tExitCommand = new MessageBox.Command() {
				@Override
				public void commandHandler() {
					OperateRecord.recordExitDialogGiveUp();
					// Giving up pops the back stack when more than one fragment is present; with
					// one fragment or none, the whole activity finishes.
					if (!CollectionUtils.isEmpty(getActivity().getSupportFragmentManager().getFragments())
							&& getActivity().getSupportFragmentManager().getFragments().size() > 1) {
						getActivity().getSupportFragmentManager().popBackStack();
					}else {
						getActivity().finish();
					}
				}
			};
			MessageBox.Command tContineCommand = new MessageBox.Command() {
				@Override
				public void commandHandler() {
					OperateRecord.recordExitDialogContinue();
				}
			};

			tDg.setLeftButton(getResources().getString(R.string.cruel_give_up), tExitCommand);
			tDg.setRightButton(getResources().getString(R.string.continue_pay), tContineCommand);
			// The dialog cannot be dismissed by tapping outside or pressing back, so one of the
			// two buttons must be chosen.
			tDg.setCancelable(false);
			tDg.show();
			OperateRecord.recordExitDialogShow();
		}
	}

	private void getUserVouchers() {
		String tChildId = null;
		try {
			tChildId = CommonUserInfo.getInstance().getChildId();
		} catch (CommonUserInfo.UserInfoException e) {
			ThrowableExtension.printStackTrace(e);
		}
		// Page 1 with a page size of Integer.MAX_VALUE requests every voucher in one response. If
		// the child id lookup throws, the request is sent with a null id.
		AppEngine.getInstance().getNetworkManager().queryUserVouchers(mContext, tChildId, String.valueOf(1), String.valueOf(Integer.MAX_VALUE), new NetworkCallbacks.ResponseListener() {
			@Override
			public void onSuccess(Object data) {
				String tCouponsStr = (String) data;
				// The response can arrive after the fragment has left its activity; touching views
				// then would fail, so the result is dropped.
				if (getActivity() != null && !isDetached()) {
					Log.e(TAG, "couponInfos: " + tCouponsStr);
					mCouponList = CouponInfo.CouponJsonParser.parseCouponInfos(tCouponsStr);
					updateCouponState();
				}
			}

			@Override
			public void onFailed(int errorCode, String errorDesc) {
				if (getActivity() != null && !isDetached()) {
					clearCouponInfo();
				}
			}
		});
	}

	/**
	 * Picks one of three label styles: the selected voucher's discount, a count of usable
	 * vouchers, or a "none available" message. The payable amount is then refreshed, because it
	 * depends on the selection.
	 */
	private void updateCouponState() {
		if (mSelectedCouponInfo != null) {
			mTvCoupon.setPadding(0, 0, 0, 0);
			mTvCoupon.setBackgroundColor(Color.TRANSPARENT);
			mTvCoupon.setTextColor(Color.parseColor("#F45653"));
			// For example, a voucher with account 10 shows "-10元" in red.
			mTvCoupon.setText("-" + mSelectedCouponInfo.account + "元");
		} else if (!CollectionUtils.isEmpty(mCouponList)) {
			mTvCoupon.setBackgroundResource(R.drawable.coupon_useful_count_bg);
			mTvCoupon.setPadding((int) getResources().getDimensionPixelSize(R.dimen.px17), getResources().getDimensionPixelOffset(R.dimen.px2), (int) getResources().getDimensionPixelSize(R.dimen.px16),
					getResources().getDimensionPixelOffset(R.dimen.px2));
			mTvCoupon.setTextColor(Color.WHITE);
			mTvCoupon.setText("有" + mCouponList.size() + "张代金券可用");
		} else {
			mTvCoupon.setPadding(0, 0, 0, 0);
			mTvCoupon.setBackgroundColor(Color.TRANSPARENT);
			mTvCoupon.setTextColor(getResources().getColor(R.color.color_c5c9ce));
			mTvCoupon.setText("无代金券可用");
		}

		setPayAmount();
	}

	/**
	 * On a failed voucher request, both the list and any selection are emptied, so the label falls
	 * to the "none available" state and the full price is shown.
	 */
	private void clearCouponInfo() {
		if (!CollectionUtils.isEmpty(mCouponList)) {
			mCouponList.clear();
		}
		mSelectedCouponInfo = null;
		updateCouponState();
	}

	/**
	 * The discount line shows the voucher's face value, not the amount actually saved, so it can
	 * exceed the price when the total is clamped to 0.
	 */
	private void setPayAmount() {
		mPayAmount.setText(String.valueOf(getActualNeedPayRMB()));
		if (mSelectedCouponInfo != null) {
			mPayAmountSubtract.setText("已经优惠" + mSelectedCouponInfo.account);
		} else {
			mPayAmountSubtract.setText("");
		}
	}

	/**
	 * Parses the product price as an integer and subtracts the voucher, clamped at zero. For
	 * example, price "30" with a 10 voucher gives 20, and with a 50 voucher gives 0. A missing
	 * product or a non-integer price such as "29.9" gives 0.
	 */
	private int getActualNeedPayRMB() {
		if (mProduct != null) {
			int tRmb;
			try {
				tRmb = Integer.parseInt(mProduct.getPrice());
			} catch (NumberFormatException e) {
				return 0;
			}
			if (mSelectedCouponInfo == null) {
				return tRmb;
			} else if ((tRmb - mSelectedCouponInfo.account) >= 0) {
				return tRmb - mSelectedCouponInfo.account;
			} else {
				return 0;
			}
		} else {
			return 0;
		}
	}

	private void initView() {
		mCouponLayout = (LinearLayout) mRootView.findViewById(R.id.coupon_layout);
		mCouponLayout.setOnClickListener(this);
		mTvCoupon = (TextView) mRootView.findViewById(R.id.tv_coupon);
		mPayAmount = (TextView) mRootView.findViewById(R.id.tv_pay_count);
		mProductName = (TextView) mRootView.findViewById(R.id.tv_selected_product_name);
		mProductsView = (PayProductionView) mRootView.findViewById(R.id.pay_product_list);
		mPayAmountSubtract = ((TextView) mRootView.findViewById(R.id.tv_account_subtract));
		mWeChatLayout = (LinearLayout) mRootView.findViewById(R.id.ll_wechat_pay);
		mAlipayLayout = (LinearLayout) mRootView.findViewById(R.id.ll_alipay_pay);
		// The help button in the header swaps this screen for the help fragment under the
		// PAY_HELP_FRAGMENT tag.
		mRootView.findViewById(R.id.head_right_view).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OperateRecord.recordPayHelpClick();
				EventReporter.PaymentEvents.sendPayment1004(getActivity());
				PayFragmentUtils.replaceFragment(getActivity().getSupportFragmentManager(), new PayHelpFragment(), PAY_HELP_FRAGMENT);
			}
		});

		mWeChatLayout.setOnClickListener(this);
		// WeChat is the default channel, and the layout selection states are set to match it.
		mPayType = PAY_WAY_WECHAT;
		OperateRecord.recordPayTypeSelected(mPayType);
		mWeChatLayout.setSelected(true);
		mAlipayLayout.setOnClickListener(this);
		mAlipayLayout.setSelected(false);
		mRootView.findViewById(R.id.btn_go_pay).setOnClickListener(this);
		mRootView.findViewById(R.id.head_left_img).setOnClickListener(this);

		// Runs before any product is selected, so the amount shows 0 until
		// onProductionSelectedChanged sets mProduct.
		updateCouponState();
		mProductsView.setProductionChangeListener(this);
		// The upgrade flag (silver member buying gold) is handed to the product list together with
		// the products.
		mProductsView.setData(mProductList, isUpgrade());
		getUserVouchers();
	}

	@Override
	public void onFragmentResume() {
		// Once an order has been submitted and carries an id, each resume asks the server for its
		// status, for example after returning from the payment app.
		if (mOrderInfo != null && mOrderInfo.mOrderId != null)
			orderStateRequest(mOrderInfo.mOrderId);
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

	private void orderStateRequest(final String orderIdFromserver) {
		String tChildId = "";
		try {
			tChildId = CommonUserInfo.getInstance().getChildId();
		} catch (CommonUserInfo.UserInfoException e) {
			ThrowableExtension.printStackTrace(e);
		}
		AppEngine.getInstance().getNetworkManager().queryOrderStatus(getContext(), tChildId, orderIdFromserver, new NetworkCallbacks.ResponseListener() {
			@Override
			public void onSuccess(Object data) {
				Log.d(TAG, "onSuccess: ===" + data.toString());
				// Empty data, or a fragment no longer attached to an activity, ends the callback
				// without navigating.
				if (data != null && !"".equals(data) && getActivity() != null && !isDetached()) {
					try {
						JSONObject tJsonObject = new JSONObject(data.toString());
						String tOrderStatus = tJsonObject.optString("orderStatus");
						dealResume(tOrderStatus, orderIdFromserver);
					} catch (JSONException e) {
						ThrowableExtension.printStackTrace(e);
					}
				}
			}

			@Override
			public void onFailed(int errorCode, String errorDescription) {
				CustomToast.showToast(getActivity(), "订单不存在", 3000);
				Logger.error(TAG, "errorCode = " + errorCode + "&errorDescription=" + errorDescription);
			}
		});
	}

	/**
	 * Maps the server status string to a screen: "3" cancel, "1" success, "0" waiting, "5"
	 * failure; any other value leaves the screen unchanged.
	 */
	private void dealResume(String orderStatus, String orderId) {
		if (TextUtils.equals("3", orderStatus)) {
			PayFragmentUtils.jump2UIByStatus(mManager, mPaymentCallbackStateFragment, "payCancel", mJumpFrom, String.valueOf(getActualNeedPayRMB()));
		} else if (TextUtils.equals("1", orderStatus)) {
			// The success screen also receives the order id from mOrderInfo and the extra info
			// from the arguments.
			PayFragmentUtils.jump2UIByStatus(mManager, mPaymentCallbackStateFragment, "payAchievement", mJumpFrom,mOrderInfo.mOrderId,mOtherInfo, String.valueOf(getActualNeedPayRMB()));
		} else if (TextUtils.equals("0", orderStatus)) {
			jump2PayWaiting(orderId);
		} else if (TextUtils.equals("5", orderStatus)) {
			PayFragmentUtils.jump2UIByStatus(mManager, mPaymentCallbackStateFragment, "payFail", mJumpFrom, String.valueOf(getActualNeedPayRMB()));
		}
	}

	/**
	 * Requires mProduct to be set, because its item id is put in the arguments. The waiting screen
	 * gets everything it needs to show and re-check the order.
	 */
	private void jump2PayWaiting(String orderId) {
		FragmentManager tManager = getActivity().getSupportFragmentManager();
		PaymentWaitingPayingFragment fragment = new PaymentWaitingPayingFragment();
		Bundle tBundle = new Bundle();
		tBundle.putString("money", String.valueOf(getActualNeedPayRMB()));
		tBundle.putString("state", "payWaiting");
		tBundle.putString("payType", mPayType);
		tBundle.putString("itemId", mProduct.getmProductItemId());
		tBundle.putString("orderId", orderId);
		// Stores null when no voucher is selected.
		tBundle.putString("userVoucherId", mSelectedCouponInfo != null ? mSelectedCouponInfo.id : null);
		tBundle.putString("otherInfo", mOtherInfo);
		tBundle.putString("INTENT_JUMP_FROM", mJumpFrom);
		fragment.setArguments(tBundle);
		PayFragmentUtils.replaceFragment(tManager, fragment, PAY_WAITING_FRAGMENT);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.coupon_layout) {
			OperateRecord.recordCouponClick();

			mCouponPickerView = new CouponPickerView(getActivity());
			// The picker preselects the current voucher by its list index, or nothing (-1).
			// Choosing a card applies it, refreshes the labels and closes the picker.
			mCouponPickerView.show(mCouponList, new CouponGridView.OnCouponCardSelectedListener() {
				@Override
				public void onCouponCardSelected(CouponInfo coupon) {
					mSelectedCouponInfo = coupon;
					updateCouponState();
					mCouponPickerView.dismiss();
				}
			}, mSelectedCouponInfo == null ? -1 : mCouponList.indexOf(mSelectedCouponInfo));

		} else if (id == R.id.ll_wechat_pay) {
			// Acts only on an actual change, so re-tapping the current channel records nothing.
			if (!PAY_WAY_WECHAT.equals(mPayType)) {
				mPayType = PAY_WAY_WECHAT;
				OperateRecord.recordPayTypeSelected(mPayType);
				mAlipayLayout.setSelected(false);
				mWeChatLayout.setSelected(true);
			}
		} else if (id == R.id.ll_alipay_pay) {
			if (!PAY_WAY_ALIPAY.equals(mPayType)) {
				mPayType = PAY_WAY_ALIPAY;
				OperateRecord.recordPayTypeSelected(mPayType);
				mAlipayLayout.setSelected(true);
				mWeChatLayout.setSelected(false);
			}
		} else if (id == R.id.btn_go_pay) {
			if (mProduct == null) {
				CustomToast.showToast(getActivity(), "请选择开通时长", 2000);
			} else {
				// The action source is "1" for a new subscription. For a formal member it is "3"
				// when a silver member buys gold, and "2" when the member renews the same tier.
				// Any other case, such as a gold member buying silver, keeps "1".
				String acttion_source = "1";
				// 判断vip_type
				if (!isFormalVip()) { // 非正式会员
					acttion_source = "1"; // 开通
				} else {
					if (isSilverVip() && mVipType == VIP_TYPE.gold) {
						acttion_source = "3"; // 升级
					} else if ((isSilverVip() && mVipType == VIP_TYPE.silver) || isGoldVip() && mVipType == VIP_TYPE.gold) {
						acttion_source = "2";// 续费
					}
				}

				// The first argument is "1" when the target plan is gold and "0" otherwise.
				OperateRecord.recordGoPayClick(mVipType == VIP_TYPE.gold ? "1" : "0", mJumpFrom, acttion_source);
				mLoadingDialog.show("正在去支付~", false);
				Log.d(TAG, "handleMessage: mPayType=" + mPayType + "&&itemId=" + mProduct.getmProductItemId() + "&&userVoucherId="
						+ (mSelectedCouponInfo != null ? mSelectedCouponInfo.id : null));
				goPay(mPayType, mProduct.getmProductItemId(), mSelectedCouponInfo != null ? mSelectedCouponInfo.id : null);

			}
		} else if (id == R.id.head_left_img) {
			popupMessageBox();
		}
	}

	/**
	 * Each submit builds a new OrderInfo with this fragment as its listener. The flag is set
	 * before the call, so a back press cannot show the exit dialog mid-submission. A
	 * NumberFormatException undoes the flag and the loading dialog.
	 */
	private void goPay(String payType, String itemId, String userVoucherId) {
		mOrderInfo = new OrderInfo(getActivity(), this);
		try {
			isClickPayButton = true;
			// the flag tells whether there is still an amount left to pay
			mOrderInfo.commitPayTaskForXZX(payType, itemId, userVoucherId, getActualNeedPayRMB() > 0, mOtherInfo);
		} catch (NumberFormatException e) {
			mLoadingDialog.dismiss();
			isClickPayButton = false;
			CustomToast.showToast(mContext, "参数错误", 2000);
		}
	}

	@Override
	public void onProductionSelectedChanged(ProductInfo product) {
		mProduct = product;

		StringBuilder sb = new StringBuilder();
		sb.append("您已选择");
		if (isSilverVip()) {
			if (mVipType == VIP_TYPE.gold) {
				sb.append("升级至学霸套餐");
			} else if (mVipType == VIP_TYPE.silver) {
				sb.append("续费基础套餐");
			}
		} else if (isGoldVip()) {
			sb.append("续费学霸套餐");
		} else {
			if (mVipType == VIP_TYPE.silver) {
				sb.append("开通基础套餐");
			} else {
				sb.append("开通学霸套餐");
			}
		}
		mProductName.setText(sb.toString());

		setPayAmount();
	}

	@Override
	public void startPay() {
		// Clears the in-progress flag, so the exit dialog can appear again once the payment flow
		// has started.
		isClickPayButton = false;
		mLoadingDialog.dismiss();
	}

	@Override
	public void paySuccess() {
		mLoadingDialog.dismiss();
		// notify the message manager that the payment went through
		Message vipMsg = new Message();
		vipMsg.what = 34;
		((MessageDispatcher) AppEngine.getInstance().getManager((byte) 0)).dispatch(vipMsg);
		// The success screen uses the order id kept in mOrderInfo from goPay.
		PayFragmentUtils.jump2UIByStatus(mManager, mPaymentCallbackStateFragment, "payAchievement", mJumpFrom,mOrderInfo.mOrderId,mOtherInfo, String.valueOf(getActualNeedPayRMB()));
	}

	@Override
	public void payFailed(int errorCode) {
		mLoadingDialog.dismiss();
		isClickPayButton = false;
		// Only error code 3 opens the failure screen; other codes just close the loading dialog
		// and allow another attempt.
		if (errorCode == 3) {
			PayFragmentUtils.jump2UIByStatus(mManager, mPaymentCallbackStateFragment, "payFail", mJumpFrom, String.valueOf(getActualNeedPayRMB()));
		}
	}

	@Override
	public void cancelOrder(String orderId) {
	}

	@Override
	public void payResult(int errorCode, String orderId) {
		mLoadingDialog.dismiss();
		// Reads mProduct for logging, so this callback expects a product to have been selected
		// before paying.
		Log.d(TAG, "payResult: &&resultCode=" + errorCode + "&&itemId=" + mProduct.getmProductItemId() + "&orderId=" + orderId);
		// A cancelled payment opens the waiting screen for that order, where its status can still
		// be checked; other codes only close the loading dialog.
		if (errorCode == PAY_CANCEL) {
			jump2PayWaiting(orderId);
		} else if (errorCode == WECHAT_LOGIN_TIMEOUT) {
			CustomToast.showToast(getActivity(), "微信登陆过期，请重新登陆微信", 3000);
		}
	}

	private boolean isFormalVip() {
		return CommonUserInfo.isFormalVip();
	}

	/**
	 * An upgrade means a current silver member has chosen the gold plan; the product list receives
	 * this flag.
	 */
	private boolean isUpgrade() {
		return isSilverVip() && mVipType == VIP_TYPE.gold;
	}

	private boolean isSilverVip() {
		return CommonUserInfo.isSilverVip();
	}

	private boolean isGoldVip() {
		return CommonUserInfo.isGoldVip();
	}
}
