/*
 * Card for the trial dialog that inflates its own layout and shows a trial's time text.
 */
package com.iflytek.elpmobile.smartlearning.pay.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.utils.pay.ChildTrialInfo;

public class DialogTrialCard extends RelativeLayout {

    private ChildTrialInfo trialInfo;
    private TextView trialTimeView;

    public DialogTrialCard(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(getContext(), R.layout.trial_card_for_dialog, this);
        trialTimeView = (TextView) findViewById(R.id.trial_card_time);
    }

    public final void bind(ChildTrialInfo trial) {
        trialInfo = trial;

        // mTrialTime is shown as stored, with no formatting; the trial is also kept in trialInfo.
        trialTimeView.setText(trialInfo.mTrialTime);
    }

}
