/*
 * A card for the VIP promotion dialog that shows a trial pass's end time as text.
 */
package com.iflytek.elpmobile.paper.pay.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.model.paper.ChildTrialInfo;

/**
 * 提升VIP弹窗用dialog体验券卡片
 */
public class DialogTrialCard extends RelativeLayout {
    private TextView mEndtime;
    private ChildTrialInfo mChildTrialInfo;

    public DialogTrialCard(Context context) {
        this(context, null);
    }

    public DialogTrialCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.paper_layout_dialog_trial_card, this);
        mEndtime = (TextView) findViewById(R.id.dialog_trial_card_endtime);
    }

    /**
     * childTrialInfo must not be null, since its mTrialTime is read directly. The value is shown
     * exactly as stored, with no date formatting.
     */
    public void setChildTrialInfo(ChildTrialInfo childTrialInfo) {
        mChildTrialInfo = childTrialInfo;
        mEndtime.setText(mChildTrialInfo.mTrialTime);
    }
}
