/*
 * Lets the user pick a payment method and a VIP product, works out the amount due after any
 * selected coupon, and starts the order. onCreateFragmentView inflates the layout once and keeps
 * it. It then calls initView, which wires the views and requests bank account data, and initData,
 * which builds the payment rows from PayContainer. setData supplies the products and rebuilds
 * their rows. Each resume reloads vouchers. The pay button starts an OrderInfo tied to mHandler,
 * and results come back through wechatPayResult, onActivityResult or that handler to paySuccess or
 * payFail. mProduct, mPayType and mSelectedCouponInfo are shared state that every price
 * calculation and order reads.
 */
package com.iflytek.elpmobile.smartlearning.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.pay.coupon.CouponGridView;
import com.iflytek.elpmobile.smartlearning.pay.coupon.CouponInfo;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseFragment;
import com.iflytek.elpmobile.smartlearning.utils.pay.OrderInfo;
import com.iflytek.elpmobile.smartlearning.utils.pay.PayContainer;
import com.iflytek.elpmobile.smartlearning.utils.pay.PayContainer.PayType;
import com.iflytek.elpmobile.smartlearning.utils.pay.PayItem;
import com.iflytek.elpmobile.smartlearning.utils.pay.ProductInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class GetVipFragment extends BaseFragment implements View.OnClickListener{
	
	private static final String TAG = "GetVipFragment";

	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	public static final int VOUCHER_FAILED = 3;
	private TextView mBtn_vipagreement;
	private View mRootView;
	private LinearLayout mLayout_paytypelist;
	private LinearLayout mLayout_productlist;
	private ProductHolder mProductHolder = null;
	private PaytypeHolder mPaytypeHolder = null;
	Button mBtn_gotopay;
	ProductInfo mProduct;
	private OrderInfo mOrderInfo;
	PayType mPayType;
	TextView mPayAmount;
	ArrayList<ProductInfo> mProductList = new ArrayList<ProductInfo>();
	/**
	 * View rows kept in the same order as mProductList; each row's holder records its index in
	 * position.
	 */
	ArrayList<View> mProductItemList = new ArrayList<View>();
	ArrayList<PayItem> mPayTypeList = new ArrayList<PayItem>();
	/**
	 * View rows kept in the same order as mPayTypeList, with the index stored in each row's
	 * holder.
	 */
	ArrayList<View> mPaytypeItemList = new ArrayList<View>();
	ArrayList<CouponInfo> mCouponInfos = new ArrayList<CouponInfo>();
	CouponGridView mCouponGridView;
	String mCouponInfoJson = "";
	LinearLayout mCouponContainer;
	ScrollView mScrollView;
	private TextView mCustomerSurvicePhoneNumTxt;
	private View mHowToDo;
	private TextView mPayBankTransferStep1Txt;
	View mBankTransferItem;
	View mBankTransfer;
	TextView mBankName;
	TextView mBankAccountNo;
	TextView mBankAccountName;
	TextView mBankBankName;
	/**
	 * Null means no coupon is applied, so getActualNeedPayRMB charges the full product price.
	 */
	CouponInfo mSelectedCouponInfo;
	Runnable mScrollToBankTransferHelpTask = new ScrollToBankTransferHelpTask(this);
	/**
	 * Time in milliseconds of the last accepted pay-button press, used to ignore repeat taps.
	 */
	private long mLastClick = 0;
	private String mCustomerSurvicePhoneNum = "400-555-0100";

	@Override
	public void onFragmentCreate(Bundle savedInstanceState) {

	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is cached across view recreation, so inflation, listeners and the list
		// rows are built only the first time.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_get_vip_layout, null);
			initView();
			initData();
		}
		// A cached view may still belong to its previous container, and a View can have only one
		// parent; it must be detached or adding it again throws IllegalStateException.
		ViewGroup vp = (ViewGroup) mRootView.getParent();
		if (vp != null) {
			vp.removeView(mRootView);
		}
		return mRootView;
	}

    public void initData() {
    	// Must run after initView, because it touches mBtn_gotopay and the list layouts that
    	// initView looks up.
    	PayContainer container = new PayContainer();
    	mPayTypeList = container.getPayItems();
    	// The first pay item is the default choice, so PayContainer must return at least one item
    	// or get(0) throws.
    	mPayType = mPayTypeList.get(0).getPayType();
    	// When the default method is bank transfer, the pay button starts disabled.
    	if (mPayType ==PayType.bank_transfer) {
    		mBtn_gotopay.setEnabled(false);
    	} else {
    		mBtn_gotopay.setEnabled(true);
    	}
    	initPayTypeList();
      	initProductList();
    } 
	
    public void initView() {

    	mScrollView = (ScrollView)mRootView.findViewById(R.id.scroll_view);
		mBtn_vipagreement = (TextView)mRootView.findViewById(R.id.vip_xieyi);
		mBtn_gotopay = (Button) mRootView.findViewById(R.id.btn_gotopay);
		mLayout_paytypelist = (LinearLayout) mRootView
				.findViewById(R.id.layout_paytypelist);
		mLayout_productlist = (LinearLayout) mRootView
				.findViewById(R.id.layout_productlist);
		mPayAmount = (TextView) mRootView.findViewById(R.id.pay_amount);
		mCustomerSurvicePhoneNumTxt = (TextView)mRootView.findViewById(R.id.call_center);
		mHowToDo = mRootView.findViewById(R.id.how_to_do);
	   	mBankTransfer = mRootView.findViewById(R.id.bank_info);
	   	mBankName = (TextView)mRootView.findViewById(R.id.bank_account_name_txt);
	   	mBankAccountNo = (TextView)mRootView.findViewById(R.id.bank_account_no_txt);
	   	mBankAccountName = (TextView)mRootView.findViewById(R.id.bank_account_person_txt);
	   	mBankBankName = (TextView)mRootView.findViewById(R.id.bank_account_bank_name_txt);
	   	mPayBankTransferStep1Txt = (TextView)mRootView.findViewById(R.id.pay_bank_transfer_step1);
	   	setBankTransferStep1Txt();
	   	// The bank details block starts hidden; the request below passes its reply to
	   	// BankAccountCallback.
	   	mBankTransfer.setVisibility(View.GONE);
	   	StudyEngine engine = (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
	   	engine.getBankAccountInfo(UserInfo.getInstanceToken(), new BankAccountCallback(this));
	   	
		mBtn_vipagreement.setOnClickListener(this);
		mBtn_gotopay.setOnClickListener(this);
		mCustomerSurvicePhoneNumTxt.setOnClickListener(this);
		mHowToDo.setOnClickListener(this);
		mCouponGridView = (CouponGridView)mRootView.findViewById(R.id.coupon_gridview);
		mCouponContainer = (LinearLayout)mRootView.findViewById(R.id.coupons_container);
		mCouponGridView.setSelectionListener(new CouponSelectionListener(this)); 
    }

	private void setBankTransferStep1Txt() {
		// Colours the part of the instruction from the first "银" up to and including the first
		// "机"; end is indexOf plus one because span ends are exclusive.
		SpannableStringBuilder builder = new SpannableStringBuilder("步骤一：请您通过银行柜台或者ATM机转账至以下账户");
		int start = "步骤一：请您通过银行柜台或者ATM机转账至以下账户".indexOf("银");
		int end = "步骤一：请您通过银行柜台或者ATM机转账至以下账户".indexOf("机") + 1;
		ForegroundColorSpan redSpan = new ForegroundColorSpan(0xFFFF5730);
		builder.setSpan(redSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		mPayBankTransferStep1Txt.setText(builder);
	}
	
	/**
	 * Parses the product price and subtracts the coupon value. For example, price "30" with a
	 * coupon account of 10 gives 20, and with no coupon gives 30. A 50 coupon on a 30 price gives
	 * 0. A null product or a non-numeric price also gives 0.
	 */
	final int getActualNeedPayRMB() {
		int needPayRMB = 0;
		if (mProduct != null) {
			int originalPriceRMBNum = 0;
			try {
				originalPriceRMBNum = Integer.parseInt(mProduct.getPrice());
			} catch (NumberFormatException e) {
				return needPayRMB;
			}
			if (mSelectedCouponInfo == null) {
				needPayRMB = originalPriceRMBNum;
				return needPayRMB;
			} else {
				// A coupon larger than the price leaves needPayRMB at 0, so the result is never
				// negative.
				if (originalPriceRMBNum - mSelectedCouponInfo.account >= 0) {
					needPayRMB = originalPriceRMBNum - mSelectedCouponInfo.account;
				}
			}
		}
		
		return  needPayRMB;
	}
	
	void setPayAmount() {
		mPayAmount.setText("￥" + getActualNeedPayRMB());
	}
	
	public void initPayTypeList() {
		// Adds rows to mLayout_paytypelist without clearing it first. Each row gets a
		// PaytypeHolder as its tag, and the tag carries the row index for the click listener.
		if (mPayTypeList.size() > 0) {
			for (int i = 0; i < mPayTypeList.size(); i++) {
				View layoutPayType = LayoutInflater.from(mContext).inflate(
						R.layout.adapter_payment_layout, null);
				mLayout_paytypelist.addView(layoutPayType);
				mPaytypeHolder = new PaytypeHolder();
				mPaytypeHolder.nameView = (TextView)layoutPayType.findViewById(R.id.tv_payname);
				mPaytypeHolder.iconView = (ImageView)layoutPayType.findViewById(R.id.img_payicon);
				mPaytypeHolder.checkView = (ImageView)layoutPayType
						.findViewById(R.id.img_paycheck);
				mPaytypeHolder.position = i;
				layoutPayType.setTag(mPaytypeHolder);
				layoutPayType.setOnClickListener(new PayTypeClickListener(this));
	            // The bank-transfer row is remembered in mBankTransferItem and starts hidden.
	            if (mPayTypeList.get(i).getPayType() == PayType.bank_transfer) {
	            	mBankTransferItem = layoutPayType;
	            	mBankTransferItem.setVisibility(View.GONE);
	            }
				mPaytypeItemList.add(layoutPayType);
				mPaytypeHolder.nameView.setText(mPayTypeList.get(i).getLabel());
				mPaytypeHolder.iconView.setImageResource(mPayTypeList.get(i).getIconId());
				// Only row 0 shows as checked, which matches initData choosing mPayTypeList.get(0)
				// as mPayType.
				if (i != 0) {
					mPaytypeHolder.checkView
							.setImageResource(R.drawable.icon_check_unselected);
				}else {
					mPaytypeHolder.checkView
							.setImageResource(R.drawable.icon_check_selected);
				}  
			}
		}
    }

	public void initProductList() {
		// An empty list returns at once and leaves any existing product rows and the amount as
		// they were.
		if (mProductList.size() > 0) {
			if (mLayout_productlist != null) {
				// Clearing the old rows and views first lets setData be called again without
				// duplicating rows.
				mLayout_productlist.removeAllViews();
			} 
			mProductItemList.clear(); 
			for (int i = 0; i < mProductList.size(); i++) {
				View layoutProduct = LayoutInflater.from(mContext).inflate(
						R.layout.adapter_product_layout, null);
				mLayout_productlist.addView(layoutProduct); 
				mProductHolder = new ProductHolder();
	            mProductHolder.durationView = (TextView)layoutProduct.findViewById(R.id.product_duration_txt);
				mProductHolder.nameView = (TextView) layoutProduct
						.findViewById(R.id.tv_productname);
				mProductHolder.priceView = (TextView) layoutProduct
						.findViewById(R.id.tv_productprice);
				mProductHolder.originalPriceView = (TextView)layoutProduct.findViewById(R.id.tv_productoriprice);
				mProductHolder.checkView = (ImageView) layoutProduct
						.findViewById(R.id.img_paycheck);
				mProductHolder.position = i;
				layoutProduct.setTag(mProductHolder);
				layoutProduct.setOnClickListener(new ProductClickListener(this));
				mProductItemList.add(layoutProduct);
				mProductHolder.nameView.setText(mProductList.get(i).getName());
				mProductHolder.priceView.setText(mProductList.get(i).getPrice());
				// setDuration and setExPrise write through mProductHolder, so they must run after
				// this row's holder is assigned.
				setDuration(mProductList.get(i).getDuration().getText());
				setExPrise(mProductList.get(i));
				// Row 0 is marked selected to match setData, which sets mProduct to the first
				// product.
				if (i == 0) {
					mProductHolder.selected = true;
					mProductHolder.checkView
							.setImageResource(R.drawable.icon_check_selected);
				}else {
					mProductHolder.selected = false;
					mProductHolder.checkView
							.setImageResource(R.drawable.icon_check_unselected);
				} 
			} 
			mBtn_gotopay.setBackgroundResource(R.drawable.button_red_selector);
			// Refreshes the shown amount for the newly defaulted product and any coupon still
			// selected.
			mPayAmount.setText("￥" + getActualNeedPayRMB());
		}
	}
	
	@SuppressWarnings("deprecation")
	private void setDuration(String duration) {
		// Expects a number followed by a one-letter unit. For example, "12M" becomes "12" in the
		// number style and "个月" in the tail style. An unknown unit letter is shown as is, and an
		// empty string throws StringIndexOutOfBoundsException.
		String tail = duration.substring(duration.length() - 1);
		if ("Y".equals(tail)) {
			tail = "年";
		} else if("M".equals(tail)) {
			tail = "个月";
		} else if("D".equals(tail)) {
			tail = "天";
		}
		String num = duration.substring(0, duration.length() - 1);
		SpannableStringBuilder builder = new SpannableStringBuilder();
		SpannableString numSpanStrin = new SpannableString(num);
		numSpanStrin.setSpan(new TextAppearanceSpan(getActivity(), R.style.gvip_duration_num_style), 0, num.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		builder.append(numSpanStrin);
		SpannableString tailSpanString = new SpannableString(tail);
		tailSpanString.setSpan(new TextAppearanceSpan(getActivity(),R.style.gvip_duration_tail_style), 0, tail.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		builder.append(tailSpanString);
		mProductHolder.durationView.setText(builder);
	}
	
	@SuppressLint("NewApi")
	private void setExPrise(ProductInfo product) {
		// Parses getPrice and getOriginalPrice as integers; a non-numeric value throws
		// NumberFormatException here. Equal values hide the view. Otherwise it shows "原价" followed
		// by the original price struck through, e.g. getPrice "30" and getOriginalPrice "50" show
		// "原价" and a struck "50".
		int originalPrice = Integer.parseInt(product.getPrice());
		int currentPrice = Integer.parseInt(product.getOriginalPrice());
		if (originalPrice == currentPrice) {
			mProductHolder.originalPriceView.setVisibility(View.GONE);
		} else {
			SpannableStringBuilder style = new SpannableStringBuilder("原价");
			SpannableString originalPriceSpanString = new SpannableString(product.getOriginalPrice());
			originalPriceSpanString.setSpan(new StrikethroughSpan(), 0, product.getOriginalPrice().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.append(originalPriceSpanString);
			mProductHolder.originalPriceView.setVisibility(View.VISIBLE);
			mProductHolder.originalPriceView.setText(style);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vip_xieyi:
			startActivity(new Intent(mContext, VipAgreementActivity.class));
			break;
		case R.id.btn_gotopay:
			// Taps within 1500 ms of the last accepted one are ignored, so one press cannot start
			// two orders.
			if (System.currentTimeMillis() - mLastClick > 1500) {
				mLastClick = System.currentTimeMillis();
				// The hosting activity, if it implements ActivityCallbacks, is told the chosen pay
				// type before the order starts.
				if (getActivity() instanceof ActivityCallbacks) {
					((ActivityCallbacks)getActivity()).onPayButtonClicked(mPayType.toString());
				}
				goPay();
			}
			break;
		case R.id.call_center:	
			// phonecall
			MobclickAgent.onEvent(getActivity(), "FD18009");
			PayManager.callService(getActivity(), mCustomerSurvicePhoneNum);
			break;
        case R.id.how_to_do:
        	PayHelpActivity.startPayHelp(getActivity());
        	break;
		default:
			break;
		}

	}

	public void goPay() {
		startPayTask();
	}

	public void startPayTask() {
		// A new OrderInfo is made for each attempt and bound to mHandler; payFail later passes
		// this latest order to the help screen.
		mOrderInfo = new OrderInfo(mHandler, mContext); 
		mOrderInfo.setAmount(String.valueOf(getActualNeedPayRMB()));
		if (mSelectedCouponInfo == null) {
			mOrderInfo.startPay(mProduct, mPayType);
		} else {
			// With a coupon, needPayOtherType says whether money is still owed. For example, price
			// 30 with a 30 coupon gives 0, so the value is false.
			boolean needPayOtherType = getActualNeedPayRMB() > 0;
			mOrderInfo.startPayWithCoupon(mProduct, mPayType, mSelectedCouponInfo.id, needPayOtherType);
		}
	}

	public void wechatPayResult(int r) {
		// Zero is treated as success and any other code as failure.
		if (r == 0) {
			paySuccess();
		} else {
			payFail();
		}
	}
	
	public void paySuccess() {
		// Refreshes VIP status first, then notifies the activity, opens the success screen and
		// finishes the host activity when it is still attached.
		VipInfoManager.getInstance().refresh(true, null);
		if (getActivity() instanceof ActivityCallbacks) {
			((ActivityCallbacks)getActivity()).onPaySuccess(mPayType
					.toString());
		}
		PaySuccessActivity.launchWithEndTime((Activity)mContext, "VIP", "");
		if (getActivity() != null) {
			getActivity().finish();
		}
	}

	private void changeLocalVipInfo() {
		VipInfoManager.getInstance().refresh(true, null);
	}

	public void payFail() {
		PayHelpActivity.startPayFailed(getActivity(), mOrderInfo);
	}

	/**
	 * Pay results posted to this handler go to VipHandler, which holds this fragment.
	 */
	private Handler mHandler = new VipHandler(this);

	/**
	 * The list must be non-empty because its first product becomes mProduct at once;
	 * initProductList then rebuilds the rows with that product selected.
	 */
	public void setData(ArrayList<ProductInfo> list) {
		mProductList = list;
		mProduct = mProductList.get(0);
		initProductList();
	}
	
	public void getUserVouchers() {
		// Runs on every resume; the reply goes to VoucherCallback.
		StudyEngine engine = (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
		engine.getVouchers(UserInfo.getInstanceToken(), String.valueOf(1), String.valueOf(Integer.MAX_VALUE), new VoucherCallback(this));
	}
	
	private void getBankAccountInfo() {
	   	StudyEngine engine = (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
	   	engine.getBankAccountInfo(UserInfo.getInstanceToken(), new BankAccountCallback(this));
	}

	final void clearCouponInfo () {
		// Hides the coupon area, drops all coupons and the selection, then shows the full price
		// again.
		mCouponContainer.setVisibility(View.GONE);
		mCouponInfos.clear();
		mSelectedCouponInfo = null;
		mPayAmount.setText("￥"+ getActualNeedPayRMB());
	}
	
	@Override
	public void onFragmentResume() {
		getUserVouchers();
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
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data); 
		Log.d(TAG, "onActivityResult: requestCode: " + requestCode);
		Log.d(TAG, "onActivityResult: data == null" + (data == null));
		// Reads the "pay_result" extra: "success" leads to paySuccess, "fail" and "cancel" both
		// lead to payFail, and any other value is ignored.
		if (data != null) {
			String resultStr = data.getExtras().getString("pay_result");
			if (resultStr.equalsIgnoreCase("success")) {
				paySuccess();
			} else if (resultStr.equalsIgnoreCase("fail")) {
				payFail();
			} else if (resultStr.equalsIgnoreCase("cancel")) {
				payFail();
			}
		}
	}
}
