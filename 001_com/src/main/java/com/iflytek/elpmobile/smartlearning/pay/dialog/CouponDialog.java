/*
 * Activity shown as a dialog announcing either a voucher or a trial pass, chosen by which Intent
 * extra it receives. Both cards sit in the layout; onCreate binds the matching one, hides the
 * other, and fills the title, message, subtitle and button text. With neither extra the activity
 * finishes at once.
 */
package com.iflytek.elpmobile.smartlearning.pay.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.pay.coupon.CouponInfo;
import com.iflytek.elpmobile.smartlearning.utils.pay.ChildTrialInfo;

public class CouponDialog extends Activity 
{
    private TextView titleView;
    private TextView messageView;
    private TextView subtitleView;
    private Button actionButton;
    private View closeView;
    private View giftBadge;

    private DialogCouponCard couponCard;
    DialogTrialCard trialCard;

    /**
     * Only the payload that was received is set; the other stays null.
     */
    ChildTrialInfo trialInfo;
    CouponInfo couponInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_coupon);

        messageView = (TextView) findViewById(R.id.coupon_message);
        subtitleView = (TextView) findViewById(R.id.coupon_subtitle);
        titleView = (TextView) findViewById(R.id.coupon_title);
        actionButton = (Button) findViewById(R.id.coupon_action);
        closeView = findViewById(R.id.coupon_close);
        giftBadge = findViewById(R.id.coupon_gift_badge);

        couponCard = (DialogCouponCard) findViewById(R.id.coupon_card);
        trialCard = (DialogTrialCard) findViewById(R.id.trial_card);

        actionButton.setOnClickListener(new ActionClickListener(this));
        closeView.setOnClickListener(new CloseClickListener(this));

        Intent intent = getIntent();
        // The voucher extra is checked first, so if both extras are present the trial is ignored.
        if(intent.hasExtra("voucher")) {
            CouponInfo coupon = (CouponInfo) intent.getSerializableExtra("voucher");
            couponInfo = coupon;

            couponCard.bind(coupon);
            couponCard.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the hidden card's space in the layout.
            trialCard.setVisibility(View.INVISIBLE);

            // Anniversary coupons get a thank-you message naming the amount plus the gift badge;
            // other vouchers get the generic upsell text, and the badge keeps its layout default.
            if(couponInfo.isAnniversaryCoupon())
            {
            	messageView.setText("小智一周岁啦，感谢您一年来的大力支持，特此赠送" + coupon.account + "元代金券以表感谢！");
                giftBadge.setVisibility(View.VISIBLE);
            }
            else {
                messageView.setText("深度分析考试报告，无法查看？\n快加入VIP会员，尊享专属特权");
            }

            titleView.setText("恭喜你，获得" + coupon.account + "元VIP代金券");
            subtitleView.setText("加入VIP直接抵用现金");
            actionButton.setText("立即加入VIP");
        } else if(intent.hasExtra("trial")) {
            ChildTrialInfo trial = (ChildTrialInfo) intent.getSerializableExtra("trial");
            trialInfo = trial;

            trialCard.bind(trial);
            trialCard.setVisibility(View.VISIBLE);
            couponCard.setVisibility(View.INVISIBLE);

            messageView.setText("深度分析考试报告，无法查看？\n快激活体验会员，特权免费享");
            // The title uses getEffectiveDuration as the day count, while the card shows
            // mTrialTime as given.
            titleView.setText("恭喜你，获得" + trial.getEffectiveDuration() + "天体验券");
            subtitleView.setText("激活即可免费成为特权会员");
            actionButton.setText("立即激活");
        } else {
            // Nothing to show without a voucher or trial extra.
            finish();
        }
    }
}
