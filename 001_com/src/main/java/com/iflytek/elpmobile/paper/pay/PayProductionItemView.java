/*
 * One selectable product tile on the pay screen, showing a duration or countdown, the price, a
 * struck-through original price and, on the last tile only, a monthly-price tip. setData fills the
 * tile and stores its index as the view tag, which the parent grid reads back on click. The
 * duration line depends on whether this is an upgrade and whether the student, or the parent's
 * current child, is in a graduating grade, using dates from UserConfig. Selection and enabled
 * state go to the inflated root view.
 */
package com.iflytek.elpmobile.paper.pay;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.paper.utils.pay.ProductInfo;
import com.iflytek.elpmobile.utils.CommonUserInfo;

public class PayProductionItemView extends RelativeLayout {

    private TextView mDuration;

    private TextView mPrice;

    private TextView mExprice;

    private TextView mPriceTip;

    private View mRootView;


    public PayProductionItemView(Context context) {
        super(context);
        initView();
    }


    private void initView() {
        // The layout is inflated without attaching and then added, so findViewById on this view
        // finds its children.
        mRootView = LayoutInflater.from(getContext())
                .inflate(R.layout.payment_product_item, this, false);
        addView(mRootView);

        mDuration = (TextView) findViewById(R.id.iv_product_duration);
        mPrice = (TextView) findViewById(R.id.tv_product_price);
        mExprice = (TextView) findViewById(R.id.tv_product_exprice);
        mPriceTip = (TextView) findViewById(R.id.tv_product_tip);
    }


    public void setData(ProductInfo productInfo, int index, boolean isUpgrade, boolean isLast) {
        // The tag is the tile's position in the grid; the parent's click handler casts it back to
        // Integer.
        setTag(index);
        if (isUpgrade){
            // Graduating-grade upgrades count the days from the server's current date to the VIP
            // end time.
            if (isGraduateGrade()){
                String serverCurTime = UserConfig.getInstance().getServerCurTime();
                long dateMillis = DateTimeUtils.parseMillis("yyyy-MM-dd", serverCurTime);
                long endYearMillis = getVipEndTime();
                long daysBetweenMillis = DateTimeUtils.daysBetweenMillis(dateMillis, endYearMillis);
                mDuration.setText("距到期"+daysBetweenMillis+"天");
            }else {
                mDuration.setText("升级");
            }
        }else{
            if (isGraduateGrade()){
                String graduateTime = UserConfig.getInstance().getGraduateTime();
                long dateMillis = DateTimeUtils.parseMillis("yyyy-MM-dd", graduateTime);
                String serverCurTime = UserConfig.getInstance().getServerCurTime();
                long nowMillis = DateTimeUtils.parseMillis("yyyy-MM-dd", serverCurTime);
                long daysBetweenMillis = DateTimeUtils.daysBetweenMillis(nowMillis, dateMillis);
                // The count is shown only while graduation is still ahead; otherwise the duration
                // text is left unchanged.
                if (daysBetweenMillis > 0){
                    mDuration.setText("到毕业"+daysBetweenMillis+"天");
                }
            }else{
                setDuration(productInfo);
            }
        }

        if (isLast) {
            // Only the last product gets the tip text.
            setTip(productInfo);
        }
        mPrice.setText(productInfo.getPrice());
        setExPrise(productInfo);

    }

    private void setTip(ProductInfo productInfo) {

        if (isGraduateGrade()){
            mPriceTip.setVisibility(View.GONE);
            return;
        }

        if ("Y".equals(productInfo.getDurationUnit()) && productInfo.getDurationNum() > 0) {
            mPriceTip.setVisibility(VISIBLE);

            int multi = 12;
            int getmDurationNum = productInfo.getDurationNum();
            // The price must be an integer string, or parseInt throws.
            int getPrice = Integer.parseInt(productInfo.getPrice());


            // Integer division over the total months: price 360 over 2 years gives 360 / 24 = 15
            // per month, and any remainder is dropped.
            int preMonth = getPrice / (multi * getmDurationNum);

            mPriceTip.setText("每月仅" + preMonth +"元");
        } else {
            mPriceTip.setVisibility(GONE);
        }

    }


    private void setDuration(ProductInfo productInfo) {
        // Nothing is set when the unit is empty, the count is zero or the unit is not Y, M or D.
        if (!TextUtils.isEmpty(productInfo.getDurationUnit())&& 0!=productInfo.getDurationNum()) {
            String unit = productInfo.getDurationUnit();
            String multiple = String.valueOf(productInfo.getDurationNum());
            if ("Y".equals(unit)) {
                mDuration.setText(multiple + "年");
            } else if ("M".equals(unit)) {
                mDuration.setText(multiple + "个月");
            } else if ("D".equals(unit)) {
                mDuration.setText(multiple + "天");
            }
        }
    }

    private void setExPrise(ProductInfo productInfo) {

        // Both prices must be integer strings, or parseInt throws.
        int getPrice = Integer.parseInt(productInfo.getPrice());
        int getExPrice = Integer.parseInt(productInfo.getExPrice());

        // An original price no higher than the price is not shown; otherwise, e.g. price 298 and
        // original 398, the whole text 原价：398 is struck through.
        if(getPrice >= getExPrice){
            mExprice.setText(" ");
        }else {
            String tip = "原价：" + productInfo.getExPrice();
            SpannableString spannable = new SpannableString(tip);
            spannable.setSpan(new StrikethroughSpan(), 0, tip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mExprice.setText(spannable);
        }

    }


    public void setSelection(boolean selected) {
        // Selection is applied to the inflated root, not to this wrapper view.
        mRootView.setSelected(selected);
    }


    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            // Enabled state is likewise applied to the inflated root.
            mRootView.setEnabled(enabled);
        } else {
            mRootView.setEnabled(enabled);
        }
    }


    private boolean isGraduateGrade(){
        // Uses the student's own grade for a student user and the current child's grade for a
        // parent.
        if (UserManager.getInstance().isStudent()){
            return UserManager.getInstance().getStudentInfo().isGraduateGrade();
        }else {
            return UserManager.getInstance().getParentInfo().getCurrChild().isGraduateGrade();
        }
    }

    private long getVipEndTime(){
        return CommonUserInfo.getVipEndTime();
    }
}
