/*
 * Shows the purchase page for one VIP tier: basic ("silver") or premium ("gold"), chosen by the
 * "vipType" argument. The page has a tab strip, a price per tier, an introduction view and a pay
 * button. onFragmentCreate reads the tier and jump source from the arguments. onCreateFragmentView
 * inflates the root once and caches it, then runs initView (product lists, button label,
 * introduction) and initData (tab styling, prices). Tapping the other tier's tab swaps in a fresh
 * instance carrying the same jump source and lists. The pay button reports the choice and opens
 * the order-submission fragment with only the chosen tier's list.
 */
package com.iflytek.elpmobile.paper.pay;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.paper.pay.introduce.IntroductView;
import com.iflytek.elpmobile.paper.pay.introduce.SetMealType;
import com.iflytek.elpmobile.paper.pay.paymentfragment.PayFragmentUtils;
import com.iflytek.elpmobile.paper.pay.paymentfragment.PaymentSubmitOrderFragment;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.utils.pay.ProductInfo;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.iflytek.elpmobile.utils.constants.EventReporter;

import java.util.ArrayList;
import java.util.List;

public class GetVipFragment extends BaseFragment implements View.OnClickListener, PaymentActivity.FragmentBackListener {
    private static final String TAG = "GetVipFragment";

    /**
     * 普通vip 标记
     */
    private static final String SILVER_VIP_FRAGMENT_TAG = "0";
    /**
     * 黄金vip 标记
     */
    private static final String GOLD_VIP_FRAGMENT_TAG = "1";

    /**
     * Fragment tag under which the order-submission fragment is added.
     */
    private static final String PAY_CASHIER_FRAGMENT = "PaymentSubmitOrderFragment";

    private IntroductView mIntroductView;
    private Button mBtnPay;
    /**
     * Set in initView from the arguments and left null when the key is absent.
     */
    private ArrayList<ProductInfo> mGoldProductList;
    private ArrayList<ProductInfo> mSilverProductList;
    /**
     * Kept only when there are no arguments; otherwise overwritten by Bundle.getString, which
     * yields null if the key is missing.
     */
    private String mJumpFrom = "FROM_UNKNOWN";
    /**
     * Stays null when the fragment has no arguments.
     */
    private PaymentActivity.VIP_TYPE mVipType;
    private View mRootView;
    /**
     * Time of the last accepted pay tap, used for the 1500 ms debounce in onClick.
     */
    private long mLastClick = 0;

    @Override
    public void onBackForward() {
        // Back closes the whole activity instead of popping back to an earlier fragment.
        getActivity().finish();
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The argument must hold the exact name of a VIP_TYPE constant, since Enum.valueOf
            // throws on any other string, including null.
            mVipType = PaymentActivity.VIP_TYPE.valueOf(getArguments().getString("vipType"));
            mJumpFrom = getArguments().getString("INTENT_JUMP_FROM");
        }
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

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate and fill only once; later view re-creations reuse the same root with its styling
        // and prices intact.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.paper_get_vip_fragment, null);
            initView();
            initData();
        }
        // A View can have only one parent, so the cached root is detached from its old container
        // before it is returned for re-attachment.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    public void initView() {
        // Lists are read here, before getBtnPayString and initData, which both depend on them.
        if (getArguments() != null && getArguments().containsKey("mSilverProductList")) {
            mSilverProductList = (ArrayList<ProductInfo>) getArguments().getSerializable("mSilverProductList");
        }
        if (getArguments() != null && getArguments().containsKey("mGoldProductList")) {
            mGoldProductList = (ArrayList<ProductInfo>) getArguments().getSerializable("mGoldProductList");
        }
        mBtnPay = (Button) mRootView.findViewById(R.id.btn_gotopay);
        mBtnPay.setOnClickListener(this);
        mIntroductView = (IntroductView) mRootView.findViewById(R.id.pay_introduce_view);
        // Must run after mRootView is set, because getBtnPayString looks up and may hide the tab
        // strip.
        mBtnPay.setText(getBtnPayString());
        if (mVipType == PaymentActivity.VIP_TYPE.gold) {
            mIntroductView.fillView(SetMealType.ZXB_GOLD_SET_MEAL);
        } else {
            mIntroductView.fillView(SetMealType.ZXB_SIVER_SET_MEAL);
        }
    }

    /**
     * Builds the pay-button label from the membership held and the tier shown, hiding the tab
     * strip whenever the user already holds a tier. Example: a basic member viewing the gold tier
     * gets the strip hidden and the upgrade label. A non-member keeps the strip and gets an "open"
     * label for the shown tier.
     */
    private String getBtnPayString() {
        String strPay = "";
        LinearLayout layoutTab = (LinearLayout) mRootView.findViewById(R.id.layout_tab);
        // In the special-area case the strip is always hidden, and the label depends only on
        // whether the user is a gold member.
        if (getArguments().getBoolean("isSpecialArea", false)) {
            layoutTab.setVisibility(View.GONE);
            if (isGoldVip()) {
                strPay = "立即续费学霸套餐";
            } else {
                strPay = "立即开通学霸套餐";
            }
        } else {
            // The silver check comes first, so silver wording wins if both membership checks
            // report true.
            if (isSilverVip()) {
                layoutTab.setVisibility(View.GONE);
                if (isUpgrade()) {
                    strPay = "立即升级至学霸套餐";
                } else {
                    strPay = "立即续费基础套餐";
                }
            } else if (isGoldVip()) {
                layoutTab.setVisibility(View.GONE);
                strPay = "立即续费学霸套餐";
            } else {
                if (mVipType == PaymentActivity.VIP_TYPE.silver) {
                    strPay = "立即开通基础套餐";
                } else {
                    strPay = "立即开通学霸套餐";
                }
            }
        }
        return strPay;
    }

    public void initData() {
        TextView textNormal = (TextView) mRootView.findViewById(R.id.text_normal);
        TextView textXueba = (TextView) mRootView.findViewById(R.id.text_xueba);
        TextView textPriceNormal = (TextView) mRootView.findViewById(R.id.text_price_normal);
        TextView textPriceXueba = (TextView) mRootView.findViewById(R.id.text_price_xueba);

        final View iconNormal = mRootView.findViewById(R.id.icon_normal);
        final View iconXueba = mRootView.findViewById(R.id.icon_xueba);
        final FrameLayout layoutTabNormal = (FrameLayout) mRootView.findViewById(R.id.layout_tab_normal);
        final FrameLayout layoutTabXueba = (FrameLayout) mRootView.findViewById(R.id.layout_tab_xueba);
        layoutTabNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab that is already selected does nothing.
                if (mVipType != PaymentActivity.VIP_TYPE.silver) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    GetVipFragment getVipFragment = new GetVipFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("INTENT_JUMP_FROM", mJumpFrom);
                    bundle.putString("vipType", PaymentActivity.VIP_TYPE.silver.name());
                    // Lists are forwarded only when non-empty, so the new instance sees null where
                    // this one had an empty list.
                    if (mGoldProductList != null && mGoldProductList.size() > 0) {
                        bundle.putSerializable("mGoldProductList", mGoldProductList);
                    }
                    if (mSilverProductList != null && mSilverProductList.size() > 0) {
                        bundle.putSerializable("mSilverProductList", mSilverProductList);
                    }
                    getVipFragment.setArguments(bundle);
                    // The new instance builds its own view, since its cached root starts out null.
                    PayFragmentUtils.replaceFragmentById(fragmentManager, getVipFragment, R.id.tab_content_layout, SILVER_VIP_FRAGMENT_TAG);
                }
            }
        });
        layoutTabXueba.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVipType != PaymentActivity.VIP_TYPE.gold) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    GetVipFragment getVipFragment = new GetVipFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("INTENT_JUMP_FROM", mJumpFrom);
                    bundle.putString("vipType", PaymentActivity.VIP_TYPE.gold.name());
                    if (mGoldProductList != null && mGoldProductList.size() > 0) {
                        bundle.putSerializable("mGoldProductList", mGoldProductList);
                    }
                    if (mSilverProductList != null && mSilverProductList.size() > 0) {
                        bundle.putSerializable("mSilverProductList", mSilverProductList);
                    }
                    getVipFragment.setArguments(bundle);
                    PayFragmentUtils.replaceFragmentById(fragmentManager, getVipFragment, R.id.tab_content_layout, GOLD_VIP_FRAGMENT_TAG);
                }
            }
        });
        // The selected tier's tab gets white text and the "on" drawables, and the other tab gets
        // the muted colour and the "off" drawables.
        if (mVipType == PaymentActivity.VIP_TYPE.gold) {
            textXueba.setTextColor(Color.parseColor("#ffffff"));
            textNormal.setTextColor(Color.parseColor("#EBCEA2"));
            iconNormal.setBackgroundResource(R.drawable.tab_normal_icon_off);
            iconXueba.setBackgroundResource(R.drawable.tab_xueba_icon_on);
            layoutTabNormal.setBackgroundResource(R.drawable.tab_normal_off);
            layoutTabXueba.setBackgroundResource(R.drawable.tab_xueba_on);
        } else {
            textNormal.setTextColor(Color.parseColor("#ffffff"));
            textXueba.setTextColor(Color.parseColor("#EBCEA2"));
            iconNormal.setBackgroundResource(R.drawable.tab_normal_icon_on);
            iconXueba.setBackgroundResource(R.drawable.tab_xueba_icon_off);
            layoutTabNormal.setBackgroundResource(R.drawable.tab_normal_on);
            layoutTabXueba.setBackgroundResource(R.drawable.tab_xueba_off);
        }
        // The basic list prices the normal tab and the gold list prices the premium tab.
        textPriceNormal.setText(getPriceString(mSilverProductList));
        textPriceXueba.setText(getPriceString(mGoldProductList));
    }

    /**
     * Returns an empty string for a null list. For a graduating grade it uses the first product's
     * price with the "until graduation" suffix. Otherwise it prefers a one-year product; the loop
     * does not break, so the last such product wins. Failing that, it formats the first product by
     * its unit and omits the count when it is 1: price 30, unit "M", count 3 gives "30元/3月", and
     * count 1 gives "30元/月". An unknown unit gives "30元".
     */
    private String getPriceString(List<ProductInfo> productInfoList) {
        String price = "";
        if (productInfoList != null) {
            if (CommonUserInfo.isGraduateGrade() && productInfoList.size() > 0) {
                price = productInfoList.get(0).getPrice() + "元至毕业";
            } else {
                // 优先显示一年期的价格，没有时按第一个商品的时长单位显示
                for (ProductInfo productInfo : productInfoList) {
                    if ("Y".equals(productInfo.getDurationUnit()) && productInfo.getDurationNum() == 1) {
                        price = (productInfo.getPrice() + "元/年");
                    }
                }
                if (TextUtils.isEmpty(price)) {
                    if ("Y".equals(productInfoList.get(0).getDurationUnit())) {
                        price = productInfoList.get(0).getPrice() + "元/" + (productInfoList.get(0).getDurationNum() == 1 ? "" : productInfoList.get(0).getDurationNum()) + "年";
                    } else if ("M".equals(productInfoList.get(0).getDurationUnit())) {
                        price = productInfoList.get(0).getPrice() + "元/" + (productInfoList.get(0).getDurationNum() == 1 ? "" : productInfoList.get(0).getDurationNum()) + "月";
                    } else if ("D".equals(productInfoList.get(0).getDurationUnit())) {
                        price = productInfoList.get(0).getPrice() + "元/" + (productInfoList.get(0).getDurationNum() == 1 ? "" : productInfoList.get(0).getDurationNum()) + "天";
                    } else {
                        price = productInfoList.get(0).getPrice() + "元";
                    }
                }
            }
        }
        return price;
    }

    /**
     * An upgrade means a current basic member viewing the gold tier.
     */
    private boolean isUpgrade() {
        return isSilverVip() && mVipType == PaymentActivity.VIP_TYPE.gold;
    }

    private boolean isSilverVip() {
        return CommonUserInfo.isSilverVip();
    }

    private boolean isGoldVip() {
        return CommonUserInfo.isGoldVip();
    }

    private boolean isFormalVip() {
        return CommonUserInfo.isFormalVip();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_gotopay:
                // Taps within 1500 ms of the last accepted tap are dropped; ignored taps do not
                // move the timestamp. Example: taps at 1000 and 2000 ms give one payment, and a
                // tap at 2600 ms gives a second.
                if (System.currentTimeMillis() - mLastClick > 1500) {
                    mLastClick = System.currentTimeMillis();
                    // The extra event is sent only when the page was entered from the renewal
                    // flow.
                    if ("FROM_RENEWAL_VIP".equals(mJumpFrom)) {
                        EventReporter.VipEvents.sendVip1005(mContext);
                    }
                    goPay();
                }
                break;
        }
    }

    public void goPay() {
        // 上报跳转来源和所选套餐类型
        OperateRecord.reportPaymentMealSource1004(mJumpFrom, mVipType == PaymentActivity.VIP_TYPE.gold ? GOLD_VIP_FRAGMENT_TAG : SILVER_VIP_FRAGMENT_TAG);
        jump2CashierFragment();
    }

    /**
     * Passes only the selected tier's list under "productList"; it can be null if the arguments
     * carried none.
     */
    private void jump2CashierFragment() {
        PaymentSubmitOrderFragment paymentSubmitOrderFragment = new PaymentSubmitOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("INTENT_JUMP_FROM", mJumpFrom);
        if (mVipType == PaymentActivity.VIP_TYPE.gold) {
            bundle.putString("vipType", PaymentActivity.VIP_TYPE.gold.name());
            bundle.putSerializable("productList", mGoldProductList);
        } else {
            bundle.putString("vipType", PaymentActivity.VIP_TYPE.silver.name());
            bundle.putSerializable("productList", mSilverProductList);
        }
        paymentSubmitOrderFragment.setArguments(bundle);
        // Unlike the tab switch, no container id is passed here; the target container is left to
        // PayFragmentUtils.replaceFragment.
        PayFragmentUtils.replaceFragment(getActivity().getSupportFragmentManager(), paymentSubmitOrderFragment, PAY_CASHIER_FRAGMENT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
