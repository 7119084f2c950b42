/*
 * An activity shown as a dialog that offers either a VIP voucher or a trial pass, depending on the
 * extra in its launch intent. onCreate binds and wires the views first, then loadData fills one of
 * two cards and sets the matching title, ribbon and button text. When the OK button is clicked, it
 * checks which card is visible to decide where to go.
 */
package com.iflytek.elpmobile.paper.pay.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.model.paper.ChildTrialInfo;
import com.iflytek.elpmobile.framework.model.paper.CouponInfo;
import com.iflytek.elpmobile.paper.pay.NewTrialVipActivity;
import com.iflytek.elpmobile.paper.pay.PaymentActivity;

public class CouponDialog extends Activity {

    private TextView mTitle;
    private TextView mTip;
    private TextView mRibbonText;
    private Button mOKButton;
    private View mCloseButton;
    private DialogCouponCard mDialogCouponCard;
    private DialogTrialCard mDialogTrialCard;
    /**
     * Set only on the trial path; the OK button passes it on when the trial card is visible.
     */
    private ChildTrialInfo mChildTrialInfo;

    public final static void launch(Context context) {
        launch(context, new Intent());
    }

    public final static void launch(Context context, Intent it) {
        if (context != null) {
            it.setClass(context, CouponDialog.class);
            context.startActivity(it);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because the setters that loadData calls write to the views it
        // looks up.
        initView();
        loadData();
    }

    private void loadData() {
        Intent intent = getIntent();
        // "voucher" is checked before "trial", so an intent carrying both shows the voucher. With
        // neither extra, the activity finishes at once.
        if (intent.hasExtra("voucher")) {
            CouponInfo couponInfo = (CouponInfo) intent.getSerializableExtra("voucher");
            setCouponInfo(couponInfo);
        } else if (intent.hasExtra("trial")) {
            ChildTrialInfo childTrialInfo = (ChildTrialInfo) intent.getSerializableExtra("trial");
            setTrialInfo(childTrialInfo);
        } else {
            finish();
        }

    }

    private void initView() {
        setContentView(R.layout.paper_layout_coupon_dialog);

        mTitle = (TextView) findViewById(R.id.coupon_dialog_title);
        mTip = (TextView) findViewById(R.id.coupon_dialog_tip);
        mRibbonText = (TextView) findViewById(R.id.coupon_dialog_ribbon_text);
        mOKButton = (Button) findViewById(R.id.coupon_dialog_btn);
        mCloseButton = findViewById(R.id.coupon_dialog_close_btn);
        mDialogCouponCard = (DialogCouponCard) findViewById(R.id.coupon_dialog_coupon_card);
        mDialogTrialCard = (DialogTrialCard) findViewById(R.id.coupon_dialog_trial_card);

        mOKButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visibility is the only record of which offer is shown: setTrialInfo makes the
                // trial card VISIBLE and setCouponInfo makes it INVISIBLE. Either path finishes
                // this activity afterwards.
                if (mDialogTrialCard.getVisibility() == View.VISIBLE) {
                    NewTrialVipActivity.launchTrialAndActivate(CouponDialog.this, "FROM_COUPON_DIALOG", mChildTrialInfo);
                }else{
                    PaymentActivity.launch(CouponDialog.this, "FROM_COUPON_DIALOG", 0);
                }
                finish();
            }
        });
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setCouponInfo(CouponInfo couponInfo) {
        mDialogCouponCard.setCouponInfo(couponInfo);
        mDialogCouponCard.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the hidden card's space in the layout.
        mDialogTrialCard.setVisibility(View.INVISIBLE);
        mTitle.setText("深度分析考试报告，无法查看？\n快加入VIP会员，尊享专属特权");
        // The ribbon shows the voucher amount in yuan; for example, an account of 20 reads as a
        // 20-yuan voucher.
        mRibbonText.setText("恭喜你，获得" + couponInfo.account + "元VIP代金券");
        mTip.setText("加入VIP直接抵用现金");
        mOKButton.setText("立即加入VIP");
    }

    private void setTrialInfo(ChildTrialInfo childTrialInfo) {
        mChildTrialInfo = childTrialInfo;
        mDialogTrialCard.setChildTrialInfo(childTrialInfo);
        mDialogTrialCard.setVisibility(View.VISIBLE);
        mDialogCouponCard.setVisibility(View.INVISIBLE);
        mTitle.setText("深度分析考试报告，无法查看？\n快激活体验会员，特权免费享");
        // The ribbon shows getEffectiveDuration as a number of days.
        mRibbonText.setText("恭喜你，获得" + childTrialInfo.getEffectiveDuration() + "天体验券");
        mTip.setText("激活即可免费成为特权会员");
        mOKButton.setText("立即激活");
    }
}
