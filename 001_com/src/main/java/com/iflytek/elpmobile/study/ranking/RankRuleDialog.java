package com.iflytek.elpmobile.study.ranking;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.iflytek.elpmobile.R;

/**
 * The ranking rules, in the same kind of dialog as AlreadyChallengeSuccessDialog.
 */
public class RankRuleDialog extends Dialog {

    public RankRuleDialog(Context context) {
        super(context, R.style.AlertDlgStyle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.study_lib_layout_rank_rule_dialog);
    }
}
